/*
 * Robolectric job tests for community activities, each signing in a user and driving the real
 * screens. The tests cover listing by scope, the detail page, signing up free or paid, commenting
 * with a photo, replying from the page, and the four tabs of the user's sign-ups. Helpers move
 * between screens through App.next and seed or read rows in the Backend state, locking on it while
 * they change tables. Several tests put extra rows in first with signedUp or a direct table add,
 * before the screen that reads them opens.
 */
package nei.neiquan.hippo.jobs;

import static nei.neiquan.hippo.App.await;
import static nei.neiquan.hippo.App.click;
import static nei.neiquan.hippo.App.find;
import static nei.neiquan.hippo.App.home;
import static nei.neiquan.hippo.App.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nei.neiquan.hippo.App;
import nei.neiquan.hippo.JobTest;
import nei.neiquan.hippo.Backend;
import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.HeMaActivityAct;
import nei.neiquan.hippo.activity.HeMaActivityDetail;
import nei.neiquan.hippo.activity.HeMaActivityPayActivity;
import nei.neiquan.hippo.activity.HeMaApplyActivity;
import nei.neiquan.hippo.activity.MainActivity;
import nei.neiquan.hippo.activity.PublishActivityCommentActivity;
import nei.neiquan.hippo.activity.SuccessActV2;
import nei.neiquan.hippo.activity.TribalActivity;
import nei.neiquan.hippo.backend.J;
import nei.neiquan.hippo.backend.State;
import nei.neiquan.hippo.customview.EditTextCount;
import nei.neiquan.hippo.webview.Js2JavaMethond;

/** Community activities, from the circle's grid and the Mine list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityJobsTest extends JobTest {

    @Test
    public void activitiesByScopeAndTheDetail() {
        // Most tests sign in as 13800000001 first, because the sign-up rows they seed and read
        // belong to that user name.
        App.signIn("13800000001");
        HeMaActivityAct list = activities();
        await(list, "中秋亲子手工课");
        assertNotNull(find(list, "周末登山"));
        // The default scope hides the city-wide run until the scope changes to locCity.
        assertNull(find(list, "滨江夜跑"));
        scope(list, R.id.locCity);
        await(list, "滨江夜跑");

        HeMaActivityDetail detail = open(list, "中秋亲子手工课");
        // The detail is a WebView page whose URL carries the activity id and the signed-in user
        // name.
        assertEquals(Backend.url() + "h5/huodong_detail.html?id=1&userName=13800000001",
                shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void signUpFreeSucceedsAndPaidStaysUnpaid() {
        App.signIn("13800000001");
        HeMaActivityAct list = activities();
        await(list, "中秋亲子手工课");
        HeMaApplyActivity apply = signUp(open(list, "中秋亲子手工课"), "张三", null);
        // A free sign-up closes the form and opens SuccessActV2, and its row keeps state 0.
        Backend.idleUntil(apply::isFinishing);
        App.next(apply, SuccessActV2.class);
        assertEquals(0, application(1).get("state").getAsInt());

        // Two names with a count of 2 make a paid sign-up; the pay screen then shows 60.0 as the
        // total.
        apply = signUp(open(list, "周末登山"), "张三,李四", "2");
        Backend.idleUntil(apply::isFinishing);
        HeMaActivityPayActivity pay = App.next(apply, HeMaActivityPayActivity.class);
        await(pay, "￥60.0");
        click(pay.findViewById(R.id.btn_submit));
        waitToast("支付失败");
        // Clearing toasts here keeps the first failure toast from satisfying the second wait.
        ShadowToast.reset();
        click(pay.findViewById(R.id.ll_al));
        click(pay.findViewById(R.id.btn_submit));
        waitToast("支付失败");
        // Both payment ways fail, so the row stays at state 1 with its totalCost of 60.0.
        assertEquals(1, application(2).get("state").getAsInt());
        assertEquals("60.0", application(2).get("totalCost").getAsString());
    }

    @Test
    public void commentWithPhotoAndReplyFromThePage() throws Exception {
        App.signIn("13800000001");
        HeMaActivityAct list = activities();
        await(list, "端午包粽子");
        HeMaActivityDetail detail = open(list, "端午包粽子");
        click(detail.findViewById(R.id.tv_bottom_left));
        PublishActivityCommentActivity comment = App.next(detail, PublishActivityCommentActivity.class);
        RecyclerView photos = comment.findViewById(R.id.post_recyclerView);
        // The first cell of the photo grid opens the picker that App.pickPhoto answers.
        click(photos.getChildAt(0).findViewById(R.id.item_postimg_icon));
        ((EditTextCount) comment.findViewById(R.id.editTextCount)).getEt().setText("包了20个");
        // sending waits for the upload (held here by the stand-in's lock)
        synchronized (Backend.state()) {
            // Holding the Backend state's monitor keeps the upload from finishing, so sending
            // inside this block must be refused with a toast.
            App.pickPhoto(App.png(40, 30, Color.RED));
            click(comment.findViewById(R.id.tv_right));
            assertEquals("图片还未上传完成，请稍后再试", ShadowToast.getTextOfLatestToast());
        }
        // The toast comes once the lock is released and the upload completes.
        waitToast("图片上传成功，请发布");
        click(comment.findViewById(R.id.tv_right));
        Backend.idleUntil(comment::isFinishing);
        JsonObject posted = App.row("activityComments", "content", "包了20个");
        // This activity has id 3, and the uploaded photo's URL sits under the backend's oss path.
        assertEquals(3, posted.get("activityInfoId").getAsInt());
        assertTrue(posted.get("picUrls").getAsString().startsWith(Backend.url() + "oss/hemabuluo/"));

        // the page's 回复 on 李四's comment
        Js2JavaMethond page = (Js2JavaMethond) shadowOf((WebView) detail.findViewById(R.id.webView)).getJavascriptInterface("android");
        // A reply arrives through the page's JavaScript bridge named "android", carrying the
        // activity id and the user being answered.
        page.replyComments("{\"activityInfoId\":1,\"username\":\"13800000002\",\"nickname\":\"李四\"}");
        PublishActivityCommentActivity reply = App.next(detail, PublishActivityCommentActivity.class);
        // The reply form hides the photo grid, so a reply carries no pictures.
        assertFalse(reply.findViewById(R.id.post_recyclerView).isShown());
        ((EditTextCount) reply.findViewById(R.id.editTextCount)).getEt().setText("谢谢");
        click(reply.findViewById(R.id.tv_right));
        Backend.idleUntil(reply::isFinishing);
        JsonObject answer = App.row("activityReplies", "content", "谢谢");
        // The reply is linked to comment 1 and records both the user being answered and the user
        // who answers.
        assertEquals(1, answer.get("activityInfoCommentId").getAsInt());
        assertEquals("13800000002", answer.get("toUsername").getAsString());
        assertEquals("13800000001", answer.get("commentUsername").getAsString());
    }

    @Test
    public void mySignUpsInFourTabsCancelAndDelete() {
        App.signIn("13800000001");
        // State 0 with a cost of "0" is a free sign-up that is still active.
        signedUp(1, 0, "0");
        TribalActivity tribal = mySignUps();
        View upcoming = page(tribal, 0);
        View row = App.item(App.await(upcoming, "中秋亲子手工课"));
        assertNotNull(find(row, "免费已报名"));
        click(row.findViewById(R.id.btn_cancel_order));
        // Cancelling from the upcoming tab takes the row off that page and sets its state to 3.
        Backend.idleUntil(() -> find(upcoming, "中秋亲子手工课") == null);
        assertEquals(3, application(1).get("state").getAsInt());

        row = App.item(App.await(page(tribal, 3), "中秋亲子手工课"));
        // On the cancelled tab the same button deletes the row, so the test waits for a deleted
        // flag instead of a state change.
        click(row.findViewById(R.id.btn_cancel_order));
        Backend.idleUntil(() -> application(1).has("deleted"));
        // This sign-up for activity 3 was not seeded by the test and comes from the Backend data;
        // on the ended tab its button is labelled as delete.
        row = App.item(App.await(page(tribal, 2), "端午包粽子"));
        assertEquals("删除", ((TextView) row.findViewById(R.id.btn_cancel_order)).getText().toString());
        click(row.findViewById(R.id.btn_cancel_order));
        Backend.idleUntil(() -> application(3).has("deleted"));
    }

    @Test
    public void payPendingFeeStaysUnpaid() {
        App.signIn("13800000001");
        // State 1 with a cost of 30.0 is a paid sign-up for one person that is still awaiting
        // payment.
        signedUp(2, 1, "30.0");
        View row = App.item(App.await(page(mySignUps(), 0), "周末登山"));
        assertNotNull(find(row, "付费已报名"));
        assertNotNull(find(row, "￥30.0"));
        // Each way is chosen in the dialog that the pay button opens, and the toasts are reset so
        // that each failure is seen on its own.
        for (int way : new int[]{R.id.zfb, R.id.wx}) {
            ShadowToast.reset();
            click(row.findViewById(R.id.btn_go_pay));
            click(ShadowDialog.getLatestDialog().findViewById(way));
            waitToast("支付失败");
        }
        assertEquals(1, application(2).get("state").getAsInt());
    }

    @Test
    public void scopeShowsTheActivitiesThatReachThatFar() {
        App.signIn("13800000004");
        // Activity 5 starts one day from now (86400000 ms) and ends 25 hours from now (90000000
        // ms); with communityId 7 and scopeLimit 3 it should appear only in the widest scope.
        State st = Backend.state();
        synchronized (st) {
            st.table("activities").add(J.o("id", 5, "title", "外滩徒步", "picUrl", "", "startTime", System.currentTimeMillis() + 86400000L,
                    "endTime", System.currentTimeMillis() + 90000000L, "type", 0, "cost", "0", "activity_location", "外滩",
                    "communityId", 7, "scopeLimit", 3, "maxNumber", 0, "description", ""));
        }
        HeMaActivityAct list = activities();
        await(list, "滨江夜跑");
        // For user 13800000004 the community scope shows the run but not the hike.
        assertNull(find(list, "周末登山"));
        scope(list, R.id.locCity);
        await(list, "周末登山");
        assertNull(find(list, "中秋亲子手工课"));
        assertNull(find(list, "外滩徒步"));
        // The country scope adds activity 5 and keeps the run, while the handicraft class stays
        // hidden in every scope tried here.
        scope(list, R.id.locCountry);
        await(list, "外滩徒步");
        assertNotNull(find(list, "滨江夜跑"));
        assertNull(find(list, "中秋亲子手工课"));
    }

    @Test
    public void signUpIsRefusedWhenEndedWithNoOneOrTwice() {
        App.signIn("13800000001");
        HeMaActivityAct list = activities();
        await(list, "端午包粽子");
        HeMaActivityDetail ended = open(list, "端午包粽子");
        // An ended activity's sign-up button is disabled and labelled as ended.
        assertFalse(ended.findViewById(R.id.tv_bottom_right).isEnabled());
        assertEquals("已结束", ((TextView) ended.findViewById(R.id.tv_bottom_right)).getText().toString());

        signUp(open(list, "中秋亲子手工课"), "张三", "0");
        assertEquals("参加人数不能为0喔", ShadowToast.getTextOfLatestToast());
        // A count of 0 is refused with a toast before any row is written.
        assertTrue(App.rows("activityApplications", a -> a.get("activityId").getAsInt() == 1).isEmpty());

        signedUp(1, 0, "0");
        HeMaApplyActivity apply = signUp(open(list, "中秋亲子手工课"), "张三", null);
        // A second sign-up is refused, the form stays open, and the single seeded row remains.
        waitToast("您已报名该活动");
        assertFalse(apply.isFinishing());
        assertEquals(1, App.rows("activityApplications", a -> a.get("activityId").getAsInt() == 1).size());
    }

    /** 我参与的 (TribalActivity), from the Mine list's 部落活动. */
    private static TribalActivity mySignUps() {
        // Index 5 opens the Mine list, and App.around climbs from the label to the clickable
        // relativeLayout that holds it.
        MainActivity main = home(5);
        click(App.around(await(main, "部落活动"), R.id.relativeLayout));
        return App.next(main, TribalActivity.class);
    }

    /** Selects the tab (0 upcoming, 1 ongoing, 2 ended, 3 cancelled) and returns its page. */
    private static View page(TribalActivity tribal, int tab) {
        ((TabLayout) tribal.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        // Idling the main looper lets the pager build the selected fragment before its view is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = tribal.findViewById(R.id.viewPager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    /** 张三 signed up for the activity before: a sign-up in the stand-in, as its sign-up call makes it. */
    private static void signedUp(int activityId, int state, String totalCost) {
        State st = Backend.state();
        synchronized (st) {
            // The orderNumber comes from the table's next id, so seeded rows cannot collide with
            // rows made by the app. The lock keeps the Backend from reading the table while the
            // row is added.
            st.table("activityApplications").add(J.o("orderNumber", st.nextId("activityApplications", "orderNumber"),
                    "activityId", activityId, "user_name", "13800000001", "tel_phone", "13800000001", "signupNumber", 1,
                    "order_names", "张三", "note", null, "totalCost", totalCost, "state", state,
                    "signupTime", System.currentTimeMillis()));
        }
    }

    /**
     * Fills in the sign-up form of the activity (its 我要报名) with the names and, unless null, the
     * number of people, and submits it; returns the form.
     */
    private static HeMaApplyActivity signUp(HeMaActivityDetail detail, String names, String count) {
        // The method only submits and does not wait, so callers wait for the result themselves:
        // finishing, a toast, or a refusal.
        click(detail.findViewById(R.id.tv_bottom_right));
        HeMaApplyActivity apply = App.next(detail, HeMaApplyActivity.class);
        ((EditText) apply.findViewById(R.id.et_apply_name)).setText(names);
        if (count != null) {
            ((EditText) apply.findViewById(R.id.et_apply_num)).setText(count);
        }
        click(apply.findViewById(R.id.btn_submit));
        return apply;
    }

    /** 张三's sign-up for the activity in the stand-in. */
    private static JsonObject application(int activityId) {
        // This takes the first matching row and throws IndexOutOfBoundsException when the user has
        // none for the activity.
        return App.rows("activityApplications", a -> a.get("activityId").getAsInt() == activityId
                && "13800000001".equals(a.get("user_name").getAsString())).get(0);
    }

    /** The activities screen, from the 活动 icon of the circle's grid. */
    private static HeMaActivityAct activities() {
        // Index 2 opens the circle's grid, whose activities icon is found by its label.
        MainActivity main = home(2);
        click(App.item(await(main, "活动")));
        return App.next(main, HeMaActivityAct.class);
    }

    /** Chooses the scope (locCommunity, locCity, locCountry) in the title's drop-down. */
    private static void scope(HeMaActivityAct list, int which) {
        click(list.findViewById(R.id.tv_title));
        // The scope is picked in the latest dialog, the one opened by tapping the title.
        click(ShadowDialog.getLatestDialog().findViewById(which));
    }

    private static HeMaActivityDetail open(HeMaActivityAct list, String title) {
        // The activity is opened by tapping the list item that holds its title.
        click(App.item(find(list, title)));
        return App.next(list, HeMaActivityDetail.class);
    }
}
