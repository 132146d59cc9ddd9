/*
 * Robolectric tests cover the orders made from neighbour-help items: booking and helping,
 * accepting and finishing, rating with a photo, complaining, the user's order and evaluation
 * lists, and the order screen's buttons. They reuse HelpJobsTest's static helpers for finding,
 * clicking, picking and confirming. OrderDetailActivity is reached either through the UI or built
 * directly by openOrder from the orderId and secondType extras. Outcomes are checked against rows
 * in the Backend State tables helpOrders, helps, evaluations, evaluationComments and complaints.
 */
package nei.neiquan.hippo.jobs;

import static nei.neiquan.hippo.App.click;
import static nei.neiquan.hippo.App.find;
import static nei.neiquan.hippo.App.first;
import static nei.neiquan.hippo.App.follow;
import static nei.neiquan.hippo.App.home;
import static nei.neiquan.hippo.App.pickPhoto;
import static nei.neiquan.hippo.App.png;
import static nei.neiquan.hippo.App.row;
import static nei.neiquan.hippo.App.waitToast;
import static nei.neiquan.hippo.jobs.HelpJobsTest.clickText;
import static nei.neiquan.hippo.jobs.HelpJobsTest.confirm;
import static nei.neiquan.hippo.jobs.HelpJobsTest.count;
import static nei.neiquan.hippo.jobs.HelpJobsTest.current;
import static nei.neiquan.hippo.jobs.HelpJobsTest.openDetail;
import static nei.neiquan.hippo.jobs.HelpJobsTest.pick;
import static nei.neiquan.hippo.jobs.HelpJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nei.neiquan.hippo.App;
import nei.neiquan.hippo.JobTest;
import nei.neiquan.hippo.Backend;
import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.ChatActivity;
import nei.neiquan.hippo.activity.CommentActivity;
import nei.neiquan.hippo.activity.ComplaintActivity;
import nei.neiquan.hippo.activity.HelpOrderActivity;
import nei.neiquan.hippo.activity.MainActivity;
import nei.neiquan.hippo.activity.MyCommentActivity;
import nei.neiquan.hippo.activity.MyNeighborHelpActivity;
import nei.neiquan.hippo.activity.NeighborDetailActivity;
import nei.neiquan.hippo.activity.NeighborHelpApplyActivity;
import nei.neiquan.hippo.activity.OrderDetailActivity;
import nei.neiquan.hippo.activity.ServiceOrderActivity;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.backend.State;
import nei.neiquan.hippo.customview.EditTextCount;

/** Booking and helping, the orders that follow, their ratings and complaints. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpOrderJobsTest extends JobTest {

    @Test
    public void bookServiceCreatesOrderAndOpensIt() {
        App.signIn("13800000001");
        NeighborDetailActivity detail = openDetail(0, "上门家庭保洁");
        // The booking count shows once the detail has loaded, which makes bottom_two ready to
        // book.
        Backend.idleUntil(() -> find(detail.getWindow().getDecorView(), "已预约（4）") != null);
        click(detail.findViewById(R.id.bottom_two));
        NeighborHelpApplyActivity apply = follow(detail, NeighborHelpApplyActivity.class);
        // The time picker sets the service time, which must later be stored as a future
        // implementTime.
        click(apply.findViewById(R.id.ll_serviceTime));
        pick(1);
        type(apply.getWindow().getDecorView(), R.id.et_name, "张三");
        type(apply.getWindow().getDecorView(), R.id.et_address, "河马花园1-2-301");
        // One tap on iv_add raises the booked count, and the row stores count 2.
        click(apply.findViewById(R.id.iv_add));
        click(apply.findViewById(R.id.applyBtn));
        confirm("提交成功");
        // Confirming the success dialog opens the new order's detail, whose first state offers
        // only "取消".
        OrderDetailActivity order = App.next(apply, OrderDetailActivity.class);
        Backend.idleUntil(() -> find(order.getWindow().getDecorView(), "待应答") != null);
        assertEquals("取消", text(order, R.id.button_one));
        // The booking becomes helpOrders row 6, after the five existing orders.
        JsonObject booked = row("helpOrders", "id", 6);
        assertEquals("13800000001", booked.get("applicationUsername").getAsString());
        assertEquals(2, booked.get("count").getAsInt());
        assertEquals(0, booked.get("status").getAsInt());
        assertEquals("河马花园1-2-301", booked.get("implementAddress").getAsString());
        assertTrue(booked.get("implementTime").getAsLong() > System.currentTimeMillis());
        // booking again: the earlier, open order is named first
        click(detail.findViewById(R.id.bottom_two));
        confirm("待应答");
        App.next(detail, NeighborHelpApplyActivity.class);
    }

    @Test
    public void publisherAcceptsAndCompletesAHelpOrder() {
        App.signIn("13800000002");
        NeighborDetailActivity detail = openDetail(1, "帮忙取个快递");
        // The helper count shows the request's single applicant, whose row ll_apply_one opens that
        // order.
        Backend.idleUntil(() -> find(detail.getWindow().getDecorView(), "帮忙者（1）") != null);
        click(detail.findViewById(R.id.ll_apply_one));
        OrderDetailActivity order = App.next(detail, OrderDetailActivity.class);
        Backend.idleUntil(() -> find(order.getWindow().getDecorView(), "待接单") != null);
        assertEquals("张三", text(order, R.id.name));
        assertEquals("接受帮助", text(order, R.id.button_two));
        // Accepting needs confirmation, and it moves order 5 to status 1 and request 2 to status
        // 4.
        click(order.findViewById(R.id.button_two));
        confirm("是否确认接单？");
        Backend.idleUntil(() -> find(order.getWindow().getDecorView(), "待帮助") != null);
        assertEquals(1, row("helpOrders", "id", 5).get("status").getAsInt());
        assertEquals(4, row("helps", "id", 2).get("status").getAsInt());
        // The second click on button_two needs no confirmation and moves the order to 6 and the
        // request to 2, after which the button reads "评价".
        click(order.findViewById(R.id.button_two));
        Backend.idleUntil(() -> "评价".equals(text(order, R.id.button_two)));
        assertEquals(6, row("helpOrders", "id", 5).get("status").getAsInt());
        assertEquals(2, row("helps", "id", 2).get("status").getAsInt());
        assertEquals(View.VISIBLE, order.findViewById(R.id.order_button).getVisibility());
        // call or chat with the helper
        click(order.findViewById(R.id.iv_phone));
        // The phone icon starts an ACTION_CALL intent with a tel: URI of the helper's number.
        Intent call = shadowOf(order).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());
        click(order.findViewById(R.id.iv_chat));
        // The chat icon opens ChatActivity with the helper's number as the userId extra.
        assertEquals("13800000001", App.next(order, ChatActivity.class).getIntent().getStringExtra("userId"));
    }

    @Test
    public void rateAFinishedOrderWithAPhoto() throws Exception {
        App.signIn("13800000001");
        // Order 4 is opened as secondType 1, and in that state button_two offers "评价".
        OrderDetailActivity order = openOrder(4, 1);
        Backend.idleUntil(() -> "评价".equals(text(order, R.id.button_two)));
        click(order.findViewById(R.id.button_two));
        CommentActivity rate = App.next(order, CommentActivity.class);
        type(rate.getWindow().getDecorView(), R.id.et_comment, "玻璃擦得很亮");
        ((RatingBar) rate.findViewById(R.id.star)).setRating(4);
        // Child 0 of the picture grid is the add tile, which starts the photo pick.
        click(((RecyclerView) rate.findViewById(R.id.post_recyclerView)).getChildAt(0).findViewById(R.id.item_postimg_icon));
        // publishing waits for the upload (held here by the stand-in's lock)
        synchronized (Backend.state()) {
            pickPhoto(png(40, 30, 0xff3366cc));
            click(rate.findViewById(R.id.publish_comment));
            assertEquals("图片还未上传完成，请稍后再试", ShadowToast.getTextOfLatestToast());
        }
        // Once the monitor is released the upload finishes, and publishing again is accepted.
        waitToast("图片上传成功，请发布");
        click(rate.findViewById(R.id.publish_comment));
        Backend.idleUntil(rate::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The evaluation is row 4, and it records the order, the other party's name and the rating
        // of 4 set on the RatingBar.
        JsonObject evaluation = row("evaluations", "id", 4);
        assertEquals(4, evaluation.get("orderId").getAsInt());
        assertEquals("13800000002", evaluation.get("toEvaluateName").getAsString());
        assertEquals(4, evaluation.get("evaluateCount").getAsInt());
        assertTrue(evaluation.get("picUrls").getAsString().startsWith(Backend.url() + "oss/hemabuluo/"));
    }

    @Test
    public void complainAboutAnOrder() {
        App.signIn("13800000001");
        OrderDetailActivity order = openOrder(4, 1);
        Backend.idleUntil(() -> "投诉".equals(text(order, R.id.button_one)));
        click(order.findViewById(R.id.button_one));
        ComplaintActivity complaint = App.next(order, ComplaintActivity.class);
        // Submitting with empty content is refused with a toast before any request.
        click(complaint.findViewById(R.id.commit));
        assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast());
        ((EditTextCount) complaint.findViewById(R.id.editText)).setText("约好的时间迟到了一小时");
        click(complaint.findViewById(R.id.commit));
        Backend.idleUntil(complaint::isFinishing);
        assertEquals("投诉成功", ShadowToast.getTextOfLatestToast());
        State state = Backend.state();
        synchronized (state) {
            // The complaint is the first row of the complaints table.
            JsonObject filed = state.table("complaints").get(0);
            assertEquals(4, filed.get("orderId").getAsInt());
            assertEquals("约好的时间迟到了一小时", filed.get("content").getAsString());
        }
    }

    @Test
    public void myServiceAndHelpOrders() {
        App.signIn("13800000001");
        MyNeighborHelpActivity hub = myNeighborHelp();
        click(hub.findViewById(R.id.iv_service_order));
        ServiceOrderActivity services = App.next(hub, ServiceOrderActivity.class);
        // Both texts belong to the finished order in the bought list.
        Backend.idleUntil(() -> find(current(services), "评价") != null);
        assertNotNull(find(current(services), "已成功"));
        clickText(services.getWindow().getDecorView(), "我出售的");
        // The sold list is empty for this account, so it shows "暂无订单".
        Backend.idleUntil(() -> find(current(services), "暂无订单") != null);

        click(hub.findViewById(R.id.iv_help_order));
        HelpOrderActivity helps = App.next(hub, HelpOrderActivity.class);
        Backend.idleUntil(() -> find(current(helps), "帮忙取个快递") != null);
        // Cancelling the help order asks for confirmation, then the row shows "订单已取消" and order 5
        // has status 5.
        clickText(current(helps), "取消帮助");
        confirm("是否取消订单？");
        Backend.idleUntil(() -> find(current(helps), "订单已取消") != null);
        assertEquals(5, row("helpOrders", "id", 5).get("status").getAsInt());
        clickText(current(helps), "帮忙取个快递");
        // Opening a help order from this list passes orderId 5 and secondType 3 to the started
        // activity.
        Intent opened = shadowOf(helps).getNextStartedActivity();
        assertEquals(5, opened.getIntExtra("orderId", -1));
        assertEquals(3, opened.getIntExtra("secondType", -1));
    }

    @Test
    public void myEvaluationsReplyAndDelete() {
        App.signIn("13800000001");
        MyNeighborHelpActivity hub = myNeighborHelp();
        click(hub.findViewById(R.id.tv_comment_by_me));
        MyCommentActivity mine = App.next(hub, MyCommentActivity.class);
        Backend.idleUntil(() -> find(current(mine), "打扫得很干净") != null);
        // The publisher's reply shows under the evaluation as "name: text".
        assertNotNull(find(current(mine), "李四: 谢谢支持！"));
        // reply
        clickText(current(mine), "回复");
        // The reply dialog is the latest Dialog, and its comment field takes the text that send
        // submits.
        type(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.comment, "下次还找你");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.send));
        Backend.idleUntil(() -> find(current(mine), "张三: 下次还找你") != null);
        // The reply adds a second row to evaluationComments.
        assertEquals(2, count("evaluationComments"));
        // delete my own reply
        clickText(current(mine), "张三: 下次还找你");
        // Tapping one's own reply opens an AlertDialog, and its positive button deletes the reply.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Backend.idleUntil(() -> find(current(mine), "下次还找你") == null);
        assertEquals(1, count("evaluationComments"));
        // delete the evaluation from my list
        clickText(current(mine), "删除");
        confirm("是否删除？");
        Backend.idleUntil(() -> find(current(mine), "打扫得很干净") == null);
        // Deleting from the list keeps evaluation 1 in the table and records the user's name in
        // its hiddenFor array.
        assertEquals("13800000001", row("evaluations", "id", 1).getAsJsonArray("hiddenFor").get(0).getAsString());
    }

    /** The buttons of an order follow the viewer's role (secondType) and the status, and each does its action. */
    @Test
    public void orderButtonsFollowRoleAndStatus() {
        App.signIn("13800000001");
        // secondType, status, title, button one, button two ("" hidden), button clicked, status after
        Object[][] cases = {
                {1, 0, "待应答", "取消", "", R.id.button_one, 5},
                {1, 1, "待服务", "取消", "确认完成", R.id.button_two, 6},
                {1, 6, "订单成功", "投诉", "评价", 0, 6},
                {2, 0, "待接单", "拒绝接单", "确认接单", R.id.button_one, 2},
                {2, 1, "待服务", "", "确认完成", 0, 1},
                {2, 2, "订单关闭", "投诉", "删除", R.id.button_two, 9},
                {3, 0, "待应答", "取消", "", 0, 0},
                {3, 1, "待帮助", "放弃求助", "确认完成", R.id.button_one, 5},
                {3, 5, "订单取消", "删除", "", 0, 5},
                {4, 0, "待接单", "拒绝帮助", "接受帮助", R.id.button_one, 2},
                {4, 1, "待帮助", "放弃帮助", "确认完成", R.id.button_one, 5},
                {4, 6, "以帮助", "投诉", "评价", 0, 6},
        };
        for (Object[] c : cases) {
            int secondType = (Integer) c[0];
            // secondTypes 1 and 2 use order 4, and 3 and 4 use order 5.
            int orderId = secondType <= 2 ? 4 : 5;
            // Odd secondTypes sign in as one party of the order and even ones as the other,
            // matching the role each type shows.
            App.signIn(secondType % 2 == 1 ? "13800000001" : "13800000002");
            synchronized (Backend.state()) {
                // The status is set before each screen opens, so changes left by an earlier case's
                // click do not leak into the next case.
                row("helpOrders", "id", orderId).addProperty("status", (Integer) c[1]);
            }
            OrderDetailActivity order = openOrder(orderId, secondType);
            // The title matches the expected text only after the order has loaded, so the button
            // checks run on the loaded screen.
            Backend.idleUntil(() -> c[2].equals(text(order, R.id.title)));
            // The expected title is the failure message, which names the failing case.
            assertEquals(c[2].toString(), c[3], text(order, R.id.button_one));
            assertEquals(c[2].toString(), c[4], text(order, R.id.button_two));
            if ((Integer) c[5] != 0) {
                click(order.findViewById((Integer) c[5]));
                // Some actions ask through a RemindDialog and others act at once, so the second
                // button is clicked only when a dialog is showing.
                if (popupShown()) {
                    click(HelpJobsTest.popup().findViewById(R.id.tv_second));
                }
                // The status is checked only for cases that click, and it must reach the expected
                // value.
                Backend.idleUntil(() -> row("helpOrders", "id", orderId).get("status").getAsInt() == (Integer) c[6]);
            }
        }
    }

    // ------------------------------------------------------------------ helpers

    private static boolean popupShown() {
        return HelpJobsTest.popup() != null;
    }

    /** The text of a shown TextView, "" when it is hidden. */
    private static String text(Activity activity, int id) {
        // isShown is false when the view or any ancestor is not visible, which gives the "" that
        // the cases table expects for a hidden button.
        TextView view = activity.findViewById(id);
        return view.isShown() ? view.getText().toString() : "";
    }

    /** An order as the order lists open it. */
    private static OrderDetailActivity openOrder(int orderId, int secondType) {
        // The intent carries the same orderId and secondType extras that the list screens pass,
        // with the application as context.
        Intent intent = new Intent(HemaApplication.getInstance(), OrderDetailActivity.class)
                .putExtra("orderId", orderId).putExtra("secondType", secondType);
        return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
    }

    /** Mine tab, "我的邻里帮". */
    private static MyNeighborHelpActivity myNeighborHelp() {
        // The mine tab's entry appears only after the tab has loaded, so the test waits for it
        // before clicking.
        MainActivity main = home(5);
        Backend.idleUntil(() -> find(current(main), "我的邻里帮") != null);
        clickText(current(main), "我的邻里帮");
        return App.next(main, MyNeighborHelpActivity.class);
    }
}
