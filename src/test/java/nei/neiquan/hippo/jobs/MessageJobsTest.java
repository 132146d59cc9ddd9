/*
 * Drives the signed-in app through its message screens under Robolectric. Each test seeds rows
 * into the Backend state, or feeds events in through EMClient or app broadcasts. It then lets the
 * main looper run with idle or Backend.idleUntil and reads views, started activities and services,
 * and the PUSH_NUM preferences. The helpers carry the shared steps: hxLogin logs EMClient in
 * before any chat, push sends a JPush-shaped broadcast and idles, badgeCount drains started
 * services for the last badge intent, and messageCentre opens the Mine tab's bell screen. Every
 * write to the backend state here happens inside synchronized (state).
 */
package nei.neiquan.hippo.jobs;

import static nei.neiquan.hippo.App.await;
import static nei.neiquan.hippo.App.find;
import static nei.neiquan.hippo.App.first;
import static nei.neiquan.hippo.App.fragment;
import static nei.neiquan.hippo.App.home;
import static nei.neiquan.hippo.App.idle;
import static nei.neiquan.hippo.App.item;
import static nei.neiquan.hippo.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import nei.neiquan.hippo.App;
import nei.neiquan.hippo.JobTest;
import nei.neiquan.hippo.Backend;
import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.ChatActivity;
import nei.neiquan.hippo.activity.DefaultHtmlActivity;
import nei.neiquan.hippo.activity.MainActivity;
import nei.neiquan.hippo.activity.PaymentCodeActivity;
import nei.neiquan.hippo.activity.PushOrderActivity;
import nei.neiquan.hippo.activity.PushTextActivity;
import nei.neiquan.hippo.activity.SystemMessageNewActivity;
import nei.neiquan.hippo.backend.J;
import nei.neiquan.hippo.backend.State;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.fragment.MineTribeFragVT;
import nei.neiquan.hippo.fragment.NeighborPlayFragVT;
import nei.neiquan.hippo.receiver.BadgeIntentService;

/** The message centre, notices, order messages, IM chat, pushes and badges. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest extends JobTest {

    @Test
    public void messageCentreShowsLatestMessagesAndConversations() {
        App.signIn("13800000001");
        hxLogin("13800000001");
        // The manufacturer is set before the home screen opens; badgeCount below expects the badge
        // as a started BadgeIntentService intent.
        ShadowBuild.setManufacturer("Xiaomi");
        MainActivity main = home(5);
        State state = Backend.state();
        // Writes take the state's lock, as every write to it in these tests does.
        synchronized (state) {
            state.table("pushes").add(J.o("pushId", 9, "communityId", 5, "contentType", "msgText", "title", "电梯检修",
                    "content", "3号楼电梯今天下午检修", "createTime", System.currentTimeMillis()));
        }
        // One received text from 13800000002 gives that conversation one unread message, which the
        // badge, the Mine tab count and tv_unread below all read as 1.
        EMClient.getInstance().chatManager().receiveMessage(EMMessage.createTxtReceiveMessage("在吗？", "13800000002"));
        idle();
        assertEquals(1, badgeCount(main));
        assertEquals("1", ((TextView) fragment(main, MineTribeFragVT.class).getView().findViewById(R.id.message_count)).getText());

        SystemMessageNewActivity centre = messageCentre(main);
        // Waits for the notice title from the pushes row added above; the order and sale titles
        // checked next come from rows this test does not add.
        Backend.idleUntil(() -> "3号楼电梯今天下午检修".equals(text(centre, R.id.notice_title)));
        assertEquals("您的订单1002已支付19.9元", text(centre, R.id.order_title));
        assertEquals("纯牛奶限时秒杀29.9元，手慢无！", text(centre, R.id.sale_title));
        // item finds the row of the conversation list that shows the peer's id.
        View chat = item(centre.findViewById(R.id.layoutid), "13800000002");
        assertEquals("在吗？", ((TextView) chat.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("1", ((TextView) chat.findViewById(R.id.tv_unread)).getText().toString());
        chat.performClick();
        // The clicked conversation opens ChatActivity with the peer's id as the "userId" extra.
        assertEquals("13800000002", App.next(centre, ChatActivity.class).getIntent().getStringExtra("userId"));
    }

    @Test
    public void noticeAndFlashSaleListsOpenTheirDetailPages() {
        App.signIn("13800000001");
        SystemMessageNewActivity centre = messageCentre(home(5));
        centre.findViewById(R.id.ll_notice).performClick();
        PushTextActivity notices = App.next(centre, PushTextActivity.class);
        // The notice list loads asynchronously, so the test idles until the notice row appears;
        // the flash-sale title must then be absent from it.
        Backend.idleUntil(() -> find(notices.getWindow().getDecorView(), "停水通知") != null);
        assertEquals("服务通知", text(notices, R.id.tv_title));
        assertNull(find(notices.getWindow().getDecorView(), "牛奶秒杀"));
        item(notices.findViewById(R.id.recyclerView), "停水通知").performClick();
        DefaultHtmlActivity page = App.next(notices, DefaultHtmlActivity.class);
        // The detail page loads PUSH_TEXT_DETAIL followed by the push id, here 1.
        assertEquals(NetUrlV2.PUSH_TEXT_DETAIL + "1", shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        // The same centre opens the flash-sale list; App.next takes the newly started screen, not
        // the notice list.
        centre.findViewById(R.id.ll_sale).performClick();
        PushTextActivity sales = App.next(centre, PushTextActivity.class);
        Backend.idleUntil(() -> find(sales.getWindow().getDecorView(), "牛奶秒杀") != null);
        assertEquals("促销信息", text(sales, R.id.tv_title));
        assertNull(find(sales.getWindow().getDecorView(), "停水通知"));
    }

    @Test
    public void orderMessagesListOnlyTheUsersOwn() {
        App.signIn("13800000001");
        State state = Backend.state();
        synchronized (state) {
            // An order push for another user, 13800000002, which must not appear in this user's
            // list.
            state.table("orderPushes").add(J.o("pushId", 2, "userName", "13800000002", "title", "订单已送达",
                    "content", "李四的订单", "createTime", System.currentTimeMillis()));
        }
        SystemMessageNewActivity centre = messageCentre(home(5));
        centre.findViewById(R.id.ll_order).performClick();
        PushOrderActivity orders = App.next(centre, PushOrderActivity.class);
        Backend.idleUntil(() -> find(orders.getWindow().getDecorView(), "您的订单1002已支付19.9元") != null);
        assertNotNull(find(orders.getWindow().getDecorView(), "订单支付成功"));
        assertNull(find(orders.getWindow().getDecorView(), "李四的订单"));
    }

    @Test
    public void chatWithACirclePostsAuthor() {
        App.signIn("13800000001");
        hxLogin("13800000001");
        MainActivity main = home(2);
        View feed = main.findViewById(R.id.nei_play_recyclerView);
        Backend.idleUntil(() -> find(feed, "有没有邻居周末一起打羽毛球？") != null);
        // Scrolling to position 2 lays out the third post so its author's avatar can be clicked.
        first(feed, RecyclerView.class).scrollToPosition(2);
        idle();
        item(feed, "今天小区的桂花开了").findViewById(R.id.item_neiPlay_userImg).performClick();
        ChatActivity chat = App.next(main, ChatActivity.class);
        View screen = chat.getWindow().getDecorView();
        first(screen, EditText.class).setText("桂花在哪栋楼？");
        first(screen, Button.class).performClick();
        // The conversation is keyed by the post author's id, and the sent text is its last
        // message, sent from the signed-in user.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("13800000002");
        assertEquals("13800000001", conversation.getLastMessage().getFrom());
        assertEquals("桂花在哪栋楼？", conversation.getLastMessage().getBody().getMessage());

        EMClient.getInstance().chatManager().receiveMessage(EMMessage.createTxtReceiveMessage("3号楼旁边", "13800000002"));
        idle();
        assertNotNull(find(screen, "桂花在哪栋楼？"));
        assertNotNull(find(screen, "3号楼旁边"));
        // A reply that arrives while the chat is open leaves no unread count.
        assertEquals(0, conversation.getUnreadMsgCount());
    }

    @Test
    public void pushesAreCountedOnTheBadgesAndClearedOnReading() {
        App.signIn("13800000001");
        ShadowBuild.setManufacturer("Xiaomi");
        MainActivity main = home(5);
        // Two text_ordinary pushes and one order_ordinary push: 2 + 1 gives a badge of 3.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"text_ordinary\"}", "停水通知");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"text_ordinary\"}", "停电通知");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"order_ordinary\"}", "订单已支付");
        assertEquals(3, badgeCount(main));
        // Switching to tab one and back to tab five makes the Mine tab show the new count.
        main.mRg_main.check(R.id.rb_one);
        main.mRg_main.check(R.id.rb_five);
        idle();
        assertEquals("3", ((TextView) fragment(main, MineTribeFragVT.class).getView().findViewById(R.id.message_count)).getText());

        SystemMessageNewActivity centre = messageCentre(main);
        // Per-kind counts in the centre: notices 2, orders 1, and the sale counter hidden at zero.
        assertEquals("2", text(centre, R.id.notice_unreadNum));
        assertEquals("1", text(centre, R.id.order_unreadNum));
        assertFalse(centre.findViewById(R.id.sale_unreadNum).isShown());
        // Opening the order list resets only PUSH_ORDER_NUM to 0; PUSH_TEXT_NUM keeps its 2.
        centre.findViewById(R.id.ll_order).performClick();
        assertEquals(0, counters().getInt("PUSH_ORDER_NUM", -1));
        assertEquals(2, counters().getInt("PUSH_TEXT_NUM", -1));
        App.next(centre, PushOrderActivity.class);
    }

    @Test
    public void eachPushTypeHasItsEffect() {
        App.signIn("13800000001");
        ShadowBuild.setManufacturer("Xiaomi");
        MainActivity main = home(2);
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":\"order_secKill\"}", "牛奶秒杀");
        // A received order_secKill message raises PUSH_SALE_NUM to 1 and the badge to 1.
        assertEquals(1, counters().getInt("PUSH_SALE_NUM", 0));
        assertEquals(1, badgeCount(main));
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"order_secKill\"}", "牛奶秒杀");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"unknown\"}", "?");
        // The opened notification and the unknown type add no counter, so PUSH_NUM still holds
        // only PUSH_SALE_NUM, at 1.
        assertEquals(1, counters().getAll().size());
        assertEquals(1, counters().getInt("PUSH_SALE_NUM", 0));

        // the bar is in the feed's header, which the list shows once the feed is in
        View circle = fragment(main, NeighborPlayFragVT.class).getView();
        await(circle, "有没有邻居周末一起打羽毛球？");
        // A friend_ster push with unreadCount "3" shows a "3条消息" bar in the circle feed's header.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"friend_ster\",\"unreadCount\":\"3\",\"avator_url\":\"\"}", "新评论");
        assertNotNull(find(circle, "3条消息"));

        // The payment code screen must be open before an order_pos push with status 1 raises its
        // dialog.
        main.mRg_main.check(R.id.rb_five);
        fragment(main, MineTribeFragVT.class).getView().findViewById(R.id.mine_type_first_mySign_rl).performClick();
        Backend.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        App.next(main, PaymentCodeActivity.class);
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"order_pos\",\"status\":\"1\"}", "余额不足");
        View dialog = App.popup().getContentView();
        // The dialog's title comes from the broadcast's EXTRA_TITLE, which push always sets to
        // "扫码订单", and its content from the alert text.
        assertEquals("扫码订单", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("余额不足", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("去充值", ((TextView) dialog.findViewById(R.id.tv_second)).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    /** Signs in to the IM stand-in as the login screen does after a login. */
    static void hxLogin(String phone) {
        // The IM password is "hx" followed by the phone number.
        EMClient.getInstance().login(phone, "hx" + phone, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                // A failed login throws AssertionError from the callback.
                throw new AssertionError(error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /** A push as the JPush stand-in delivers it: a broadcast to this app, title "扫码订单". */
    private static void push(String action, String extra, String text) {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to this app's receivers; ACTION_MESSAGE_RECEIVED carries the
        // text as EXTRA_MESSAGE, and every other action carries it as EXTRA_ALERT.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra).putExtra(JPushInterface.EXTRA_TITLE, "扫码订单")
                .putExtra(action.equals(JPushInterface.ACTION_MESSAGE_RECEIVED) ? JPushInterface.EXTRA_MESSAGE
                        : JPushInterface.EXTRA_ALERT, text));
        // Running the looper lets the receivers act before the caller asserts.
        idle();
    }

    private static SharedPreferences counters() {
        // The PUSH_NUM preference file holds the per-kind counters such as PUSH_TEXT_NUM,
        // PUSH_ORDER_NUM and PUSH_SALE_NUM.
        return RuntimeEnvironment.getApplication().getSharedPreferences("PUSH_NUM", Context.MODE_PRIVATE);
    }

    /** The count of the last start of BadgeIntentService (the app icon's badge on Xiaomi). */
    private static int badgeCount(Activity activity) {
        Intent last = null;
        // getNextStartedService removes each intent it returns, so the loop drains the queue and
        // keeps the last one; a later call sees only services started since.
        for (Intent i; (i = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
            last = i;
        }
        assertNotNull("no badge set", last);
        assertEquals(BadgeIntentService.class.getName(), last.getComponent().getClassName());
        // Returns -1 when the intent carries no badgeCount extra.
        return last.getIntExtra("badgeCount", -1);
    }

    /** The Mine tab's bell. */
    private static SystemMessageNewActivity messageCentre(MainActivity main) {
        fragment(main, MineTribeFragVT.class).getView().findViewById(R.id.title_right).performClick();
        SystemMessageNewActivity centre = App.next(main, SystemMessageNewActivity.class);
        // Idles so the centre's first loading runs before the caller reads it.
        idle();
        return centre;
    }
}
