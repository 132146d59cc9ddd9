/*
 * Drives the neighbour circle on tab 2 and the screens it leads to, checking both what the app
 * shows and the friends and friendComments rows left in the backend. Tests find posts and comments
 * by their text and use App.around to climb to the enclosing item. They act through the heart
 * popup, the comment dialog and the confirmation dialog, using the helpers at the end. State
 * changes are made under the State's lock before the feed is opened.
 */
package nei.neiquan.hippo.jobs;

import static nei.neiquan.hippo.App.await;
import static nei.neiquan.hippo.App.find;
import static nei.neiquan.hippo.App.home;
import static nei.neiquan.hippo.App.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import nei.neiquan.hippo.App;
import nei.neiquan.hippo.JobTest;
import nei.neiquan.hippo.Backend;
import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.ChooseActivityV2;
import nei.neiquan.hippo.activity.ImagePagerActivity;
import nei.neiquan.hippo.activity.MainActivity;
import nei.neiquan.hippo.activity.MyNeighbourPopActivity;
import nei.neiquan.hippo.activity.NeiPlayDetailActivity;
import nei.neiquan.hippo.activity.PublishPlayActV2;
import nei.neiquan.hippo.activity.UnreadFriListActivity;
import nei.neiquan.hippo.backend.State;
import nei.neiquan.hippo.bean.eventbus.EventUnreadFriend;

/** The neighbour circle on tab 2. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleJobsTest extends JobTest {

    /**
     * On the osmanthus post, 李四 shows as author, and 张三's like and comment are listed under it.
     * Tapping its first image opens a one-page pager whose URL lies under the backend's oss path.
     */
    @Test
    public void feedShowsPostsWithLikesCommentsAndImages() {
        App.signIn("13800000001");
        MainActivity main = home(2);
        View post = App.around(await(main, "今天小区的桂花开了，好香！"), R.id.item_neiPlay_linear);
        assertNotNull(find(post, "李四"));
        assertNotNull(find(post, "♡ 张三"));
        assertNotNull(find(post, "张三: 真的，楼下都能闻到"));
        assertNotNull(find(main, "有没有邻居周末一起打羽毛球？"));
        assertNotNull(find(main, "李四: 算我一个！"));

        ((ViewGroup) post.findViewById(R.id.item_neiPlay_multiImg)).getChildAt(0).performClick();
        ImagePagerActivity pager = App.next(main, ImagePagerActivity.class);
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(Backend.url() + "oss/hemabuluo/post1.png", pager.getIntent().getStringArrayListExtra("intent_img_urls").get(0));
    }

    /**
     * The photo is uploaded before the post is sent. The backend's post row then holds a picUrls
     * value under oss/hemabuluo/, and its files map holds the upload under the part of that URL
     * after "oss/".
     */
    @Test
    public void publishPostWithPhoto() throws Exception {
        App.signIn("13800000001");
        MainActivity main = home(2);
        await(main, "有没有邻居周末一起打羽毛球？");
        main.findViewById(R.id.publish).performClick();
        // The intent is kept so the publish screen's result can be handed back to main at the end,
        // after which the feed shows the new post.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        final PublishPlayActV2 publish = App.next(main, PublishPlayActV2.class);
        RecyclerView photos = publish.findViewById(R.id.post_recyclerView);
        photos.getChildAt(0).findViewById(R.id.item_postimg_icon).performClick();
        App.pickPhoto(App.png(40, 30, Color.RED));
        waitToast("图片上传成功，请发布");
        ((EditText) publish.findViewById(R.id.post_content)).setText("周末 一起烧烤");
        publish.findViewById(R.id.tv_right).performClick();
        // The publish screen finishes only after the backend has answered, so the new row is read
        // only after that.
        Backend.idleUntil(publish::isFinishing);
        State state = Backend.state();
        String picUrls;
        synchronized (state) {
            JsonObject post = state.find("friends", "content", "周末 一起烧烤");
            assertNotNull(post);
            picUrls = post.get("picUrls").getAsString();
            assertTrue(picUrls, picUrls.startsWith(Backend.url() + "oss/hemabuluo/"));
            assertNotNull(state.files.get(picUrls.substring((Backend.url() + "oss/").length())));
        }
        shadowOf(main).receiveResult(started, shadowOf(publish).getResultCode(), null);
        await(main, "周末 一起烧烤");
    }

    /**
     * Likes are friendComments rows of type 0 on post 1. Undoing the like brings their count to 0,
     * and liking again brings it back to 1.
     */
    @Test
    public void likeUnlikeCommentReplyAndDeleteMyComment() {
        App.signIn("13800000001");
        MainActivity main = home(2);
        View post = App.around(await(main, "今天小区的桂花开了，好香！"), R.id.item_neiPlay_linear);
        assertNotNull(find(post, "♡ 张三"));

        // 张三 likes the post already: the pop-up offers 取消, which takes the like back
        popup(post, "取消").findViewById(R.id.well_linear_well).performClick();
        Backend.idleUntil(() -> find(main, "♡ 张三") == null);
        assertEquals(0, App.rows("friendComments", c -> c.get("friendsterId").getAsInt() == 1 && c.get("type").getAsInt() == 0).size());
        // and then 点赞, which likes it again
        popup(post, "点赞").findViewById(R.id.well_linear_well).performClick();
        await(main, "♡ 张三");
        assertEquals(1, App.rows("friendComments", c -> c.get("friendsterId").getAsInt() == 1 && c.get("type").getAsInt() == 0).size());

        // a comment on the post
        popup(post, "取消").findViewById(R.id.well_linear_comment).performClick();
        send("闻到了");
        await(main, "张三: 闻到了");
        // a reply to 李四's comment on my post
        find(main, "李四: 算我一个！").performClick();
        send("周六下午");
        await(main, "张三 回复 李四: 周六下午");
        // The reply is stored with 李四's username, 13800000002, as toUsername.
        assertEquals(1, App.rows("friendComments", c -> "13800000002".equals(c.get("toUsername").getAsString())
                && "周六下午".equals(c.get("content").getAsString())).size());

        // tapping my own comment offers to delete it
        find(main, "张三: 真的，楼下都能闻到").performClick();
        confirm();
        Backend.idleUntil(() -> find(main, "张三: 真的，楼下都能闻到") == null);
        // Comment 2 is 张三's own comment, so it is gone from the backend once the confirmation is
        // answered.
        assertNull(App.row("friendComments", "id", 2));
    }

    /**
     * The delete control is shown only on the user's own post. Deleting post 2 removes its row and
     * leaves the other post in the feed.
     */
    @Test
    public void deleteMyPost() {
        App.signIn("13800000001");
        MainActivity main = home(2);
        View others = App.around(await(main, "今天小区的桂花开了，好香！"), R.id.item_neiPlay_linear);
        View mine = App.around(find(main, "有没有邻居周末一起打羽毛球？"), R.id.item_neiPlay_linear);
        assertFalse(others.findViewById(R.id.deletePlay).isShown());
        mine.findViewById(R.id.deletePlay).performClick();
        Backend.idleUntil(() -> find(main, "有没有邻居周末一起打羽毛球？") == null);
        assertNull(App.row("friends", "id", 2));
        assertNotNull(find(main, "今天小区的桂花开了，好香！"));
    }

    /**
     * An event posted as the push receiver would raises the unread bar with one message. Opening
     * the list sets comment 3's readStatus to 1. On the post's detail screen, a like, a reply and
     * a delete all work, and the delete finishes that screen.
     */
    @Test
    public void unreadBarOpensNewCommentsAndThePost() {
        App.signIn("13800000001");
        MainActivity main = home(2);
        await(main, "有没有邻居周末一起打羽毛球？");
        // as the push receiver posts it when 李四 comments on my post
        EventBus.getDefault().post(new EventUnreadFriend("1", Backend.url() + "oss/topimage/13800000002.png"));
        await(main, "1条消息");
        main.findViewById(R.id.ll_unread).performClick();
        UnreadFriListActivity unread = App.next(main, UnreadFriListActivity.class);
        await(unread, "算我一个！");
        // Reading happens when the list loads, so the row is already marked once the comment text
        // is on screen.
        assertEquals(1, App.row("friendComments", "id", 3).get("readStatus").getAsInt());

        App.item(find(unread, "算我一个！")).performClick();
        NeiPlayDetailActivity detail = App.next(unread, NeiPlayDetailActivity.class);
        await(detail, "有没有邻居周末一起打羽毛球？");
        popup(detail.getWindow().getDecorView(), "点赞").findViewById(R.id.well_linear_well).performClick();
        await(detail, "♡ 张三");
        find(detail, "李四: 算我一个！").performClick();
        send("好的");
        await(detail, "张三 回复 李四: 好的");
        detail.findViewById(R.id.deletePlay).performClick();
        Backend.idleUntil(detail::isFinishing);
        assertNull(App.row("friends", "id", 2));
    }

    /**
     * Tab 5's "我的邻里圈" item lists only the user's own posts: post 2 shows and the osmanthus post
     * does not. Opening post 2 shows its comments on the detail screen.
     */
    @Test
    public void minePostsListsOnlyMine() {
        App.signIn("13800000001");
        MainActivity main = home(5);
        App.around(await(main, "我的邻里圈"), R.id.relativeLayout).performClick();
        MyNeighbourPopActivity mine = App.next(main, MyNeighbourPopActivity.class);
        App.around(await(mine, "有没有邻居周末一起打羽毛球？"), R.id.pop_item).performClick();
        assertNull(find(mine, "今天小区的桂花开了，好香！"));
        NeiPlayDetailActivity detail = App.next(mine, NeiPlayDetailActivity.class);
        await(detail, "李四: 算我一个！");
    }

    /**
     * Moving post 1 into community 1 lets user 13800000003, who has no verified house, see it.
     * Publishing shows the verification prompt and starts no screen. Liking shows the prompt too,
     * and its second button opens ChooseActivityV2.
     */
    @Test
    public void withoutHouseInfoPublishAndLikeAskForVerification() {
        App.signIn("13800000003");
        State state = Backend.state();
        synchronized (state) {
            state.find("friends", "id", 1).addProperty("communityId", 1);
        }
        MainActivity main = home(2);
        View post = App.around(await(main, "今天小区的桂花开了，好香！"), R.id.item_neiPlay_linear);
        main.findViewById(R.id.publish).performClick();
        askedForVerification();
        assertNull(shadowOf(main).getNextStartedActivity());
        post.findViewById(R.id.item_neiPlay_ivWell).performClick();
        askedForVerification().findViewById(R.id.tv_second).performClick();
        assertEquals(ChooseActivityV2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static View askedForVerification() {
        // Checks that the current popup carries the verification text, then returns its view so
        // the caller can tap its buttons.
        View shown = App.popup().getContentView();
        assertEquals("您还未完成小区住户认证，认证后才能使用该功能", ((TextView) shown.findViewById(R.id.tv_content)).getText().toString());
        return shown;
    }

    /** Taps the post's heart and returns the pop-up's view, which must offer the given like action. */
    private static View popup(View post, String likeAction) {
        // The heart tap opens a popup whose well_well label reads 点赞 or 取消, depending on whether
        // the user already likes the post.
        post.findViewById(R.id.item_neiPlay_ivWell).performClick();
        PopupWindow pop = App.popup();
        assertTrue(pop.isShowing());
        assertEquals(likeAction, ((TextView) pop.getContentView().findViewById(R.id.well_well)).getText().toString());
        return pop.getContentView();
    }

    /** Answers the app's confirmation dialog just shown with its positive button. */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Types the text into the comment dialog just opened and sends it. */
    private static void send(String text) {
        // Takes the latest dialog, which must be the comment dialog the tap before this call
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment)).setText(text);
        dialog.findViewById(R.id.send).performClick();
        // The dialog closes only after the send is handled, so the caller's next wait sees the
        // comment's effect.
        Backend.idleUntil(() -> !dialog.isShowing());
    }
}
