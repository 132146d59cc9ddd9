/*
 * Drives the group-buy order list and detail screens, opened from the Mine tab, and checks the
 * groupOrders rows and card balance in the backend. It reuses OrderJobsTest's helpers. groupOrder
 * adds orders by copying seed order 501 and filling in a group buy's name, price, carriage and
 * spec plus the given states and pay-window end, so tests add their orders before the list is
 * opened. myGroupOrders opens the list, and tab and detail pick a tab's list and open a row's
 * detail screen.
 */
package nei.neiquan.hippo.jobs;

import static nei.neiquan.hippo.App.popup;
import static nei.neiquan.hippo.App.text;
import static nei.neiquan.hippo.App.waitToast;
import static nei.neiquan.hippo.jobs.OrderJobsTest.USER;
import static nei.neiquan.hippo.jobs.OrderJobsTest.balance;
import static nei.neiquan.hippo.jobs.OrderJobsTest.confirm;
import static nei.neiquan.hippo.jobs.OrderJobsTest.firstCard;
import static nei.neiquan.hippo.jobs.OrderJobsTest.loadsMore;
import static nei.neiquan.hippo.jobs.OrderJobsTest.payWay;
import static nei.neiquan.hippo.jobs.OrderJobsTest.row;
import static nei.neiquan.hippo.jobs.OrderJobsTest.rows;
import static nei.neiquan.hippo.jobs.OrderJobsTest.shown;
import static nei.neiquan.hippo.jobs.OrderJobsTest.status;
import static nei.neiquan.hippo.jobs.OrderJobsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nei.neiquan.hippo.App;
import nei.neiquan.hippo.JobTest;
import nei.neiquan.hippo.Backend;
import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.MainActivity;
import nei.neiquan.hippo.activity.MyTuanGouActV2;
import nei.neiquan.hippo.activity.SuccessActV2;
import nei.neiquan.hippo.activity.TuanGouOrderDetailActivity;
import nei.neiquan.hippo.backend.J;
import nei.neiquan.hippo.backend.State;

/**
 * My group-buy orders: the five tabs and a group order's detail, paying a pending
 * group order, cancelling and deleting; from the Mine tab's "我的团购" against the backend stand-in.
 * Then the rules: the pay window measured by the stand-in's clock, the buttons each state shows,
 * where paging ends, a card with too little money.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupOrderJobsTest extends JobTest {

    /**
     * One hour in milliseconds, used to place pay-window ends before or after now.
     */
    static final long HOUR = 3600000L;

    static {
        // Runs once when the class loads, before any test, so the backend answers the app's first
        // request.
        Backend.start();
    }

    /** The Mine tab's list item 3 "我的团购" clicked: the group orders on their first tab. */
    static MyTuanGouActV2 myGroupOrders() {
        return myGroupOrders(OrderJobsTest.mine());
    }

    static MyTuanGouActV2 myGroupOrders(MainActivity main) {
        final RecyclerView items = main.findViewById(R.id.mine_dynamic_recyclerView);
        // Waits until the Mine list has more than 3 rows, since row 3 must exist before it can be
        // clicked.
        Backend.idleUntil(() -> rows(items) > 3);
        row(items, 3).findViewById(R.id.relativeLayout).performClick();
        return App.next(main, MyTuanGouActV2.class);
    }

    static RecyclerView tab(MyTuanGouActV2 screen, int index) {
        // The tab's list is the view with id xRecyclerView inside the page that OrderJobsTest.tab
        // selects.
        return OrderJobsTest.tab(screen, index, R.id.xRecyclerView);
    }

    /**
     * A group order of the user like the seed's order 501, in the given group buy and state, with
     * the given end of its pay window.
     */
    static void groupOrder(long id, int groupId, int orderStatus, int deliverStatus, long endPayTime) {
        State state = Backend.state();
        synchronized (state) {
            JsonObject g = state.find("groupBuys", "id", groupId);
            // The copy leaves seed row 501 as it is. Its payment is set to 0 and its cardNo
            // emptied, so the new order records no payment.
            JsonObject o = J.copy(state.find("groupOrders", "id", 501));
            J.putAll(o, J.o("id", id, "groupId", groupId, "groupName", J.s(g, "groupName"),
                    "goodsName", J.s(g, "goodsName"), "goodsPrice", J.d(g, "currentPrice"),
                    "carriagePrice", J.d(g, "carriagePrice"), "goodsSpec", J.s(g, "goodsSpec"),
                    "orderStatus", orderStatus, "deliverStatus", deliverStatus, "endPayTime", endPayTime,
                    "payment", 0, "paymentId", "paymentId", "cardNo", ""));
            state.table("groupOrders").add(o);
        }
    }

    /** Order 502: one unpaid crab box (128 + 10 carriage), its pay window open for an hour. */
    static void unpaidOrder() {
        // The window ends an hour from now, so the order stays payable for the whole test.
        groupOrder(502, 1, 0, 0, System.currentTimeMillis() + HOUR);
    }

    static TuanGouOrderDetailActivity detail(MyTuanGouActV2 orders, RecyclerView list, int position, final String title) {
        row(list, position).performClick();
        final TuanGouOrderDetailActivity detail = App.next(orders, TuanGouOrderDetailActivity.class);
        // The detail's fields fill only after loading, so the expected title is awaited as the
        // sign that it has loaded.
        Backend.idleUntil(() -> title.equals(text(detail, R.id.tv_title)));
        return detail;
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    public void c04_myGroupOrdersInFiveTabsAndAGroupOrdersDetail() {
        // Orders 502 to 505 plus seed 501 give each of the five tabs exactly one order, in tab
        // order 502, 503, 504, 501, 505. Only the unpaid 502 shows its button bar. The finished
        // 501's detail offers delete and hides the second button.
        App.signIn(USER);
        unpaidOrder();
        long past = System.currentTimeMillis() - HOUR;
        groupOrder(503, 1, 1, 0, past);   // paid, the group not formed yet
        groupOrder(504, 2, 2, 0, past);   // formed, not delivered
        groupOrder(505, 1, 3, 0, past);   // the group failed
        MyTuanGouActV2 orders = myGroupOrders();
        // tab: its one order, the state shown, whether it has buttons
        Object[][] expected = {{502, "待开团", true}, {503, "待成团", false}, {504, "待发货", false},
                {501, "交易成功", false}, {505, "已退款", false}};
        for (int i = 0; i < 5; i++) {
            RecyclerView list = tab(orders, i);
            assertEquals(1, rows(list));
            View r = row(list, 0);
            assertEquals("订单编号：" + expected[i][0], text(r, R.id.orderNumber));
            assertEquals(expected[i][1], text(r, R.id.order_status));
            assertEquals(expected[i][2], r.findViewById(R.id.ll_click).isShown());
        }
        TuanGouOrderDetailActivity detail = detail(orders, tab(orders, 3), 0, "已完成");
        assertEquals("501", text(detail, R.id.tv_order_number));
        assertEquals("张三+13800000001+河马花园1-2-301", text(detail, R.id.tv_pass_messgae));
        assertEquals("￥24.9", text(detail, R.id.tv_need_pay_number));
        assertEquals("删除订单", text(detail, R.id.tv_cancel_delete));
        assertFalse(shown(detail, R.id.button_two));
    }

    /**
     * The pay dialog is opened again for each way. WeChat and Alipay each end in the 支付失败 toast
     * and leave 502 at status 0, and then the card way with the first card pays it. The list
     * screen finishes, the success screen gets form type 3, 502 moves to status 1, and the card
     * goes from 200 down by 138 to 62.
     */
    @Test
    public void c05_payAPendingGroupOrderByCardAfterWechatAndAlipayLeftItUnpaid() {
        App.signIn(USER);
        unpaidOrder();
        MyTuanGouActV2 orders = myGroupOrders();
        RecyclerView unpaid = tab(orders, 0);
        for (int way : new int[]{R.id.wx, R.id.zfb, R.id.czk}) {
            ShadowToast.reset();
            // Counting the dialogs before the tap lets the wait see the new pay dialog rather than
            // any one already shown.
            final int dialogs = ShadowDialog.getShownDialogs().size();
            row(unpaid, 0).findViewById(R.id.order_btnRight).performClick();
            Backend.idleUntil(() -> ShadowDialog.getShownDialogs().size() > dialogs);
            payWay(way);
            if (way != R.id.czk) {
                waitToast("支付失败");
                assertEquals(0, status("groupOrders", 502));
            }
        }
        firstCard();
        Backend.idleUntil(() -> shadowOf(orders).peekNextStartedActivity() != null);
        assertEquals(3, App.next(orders, SuccessActV2.class).getIntent().getIntExtra("intent_form_type", -1));
        assertTrue(orders.isFinishing());
        assertEquals(1, status("groupOrders", 502));   // paid, waiting for the group to form
        assertEquals(200 - 138, balance(), 0.001);
    }

    /**
     * Cancelling 502 after the confirmation empties the unpaid tab and sets status 4. Deleting 501
     * from its detail sets status 5, finishes the detail screen and leaves tab 3 showing its empty
     * layout.
     */
    @Test
    public void c06_cancelAPendingGroupOrderAndDeleteAFinishedOne() {
        App.signIn(USER);
        unpaidOrder();
        MyTuanGouActV2 orders = myGroupOrders();
        final RecyclerView unpaid = tab(orders, 0);
        row(unpaid, 0).findViewById(R.id.order_btnLeft).performClick();
        confirm("确定要取消订单502");
        Backend.idleUntil(() -> rows(unpaid) == 0);
        assertEquals(4, status("groupOrders", 502));

        RecyclerView done = tab(orders, 3);
        TuanGouOrderDetailActivity detail = detail(orders, done, 0, "已完成");
        detail.findViewById(R.id.tv_cancel_delete).performClick();
        confirm("确定要删除订单501");
        waitToast("订单删除成功");
        assertTrue(detail.isFinishing());
        assertEquals(5, status("groupOrders", 501));
        final View page = OrderJobsTest.page(orders, 3);
        Backend.idleUntil(() -> page.findViewById(R.id.empty_layout).isShown());
    }

    // ------------------------------------------------------------------ the rules

    @Test
    public void thePayWindowEndsByTheStandInsClock() {
        // 502's window closes 3 seconds after it is made, while 503 and 504 are already past
        // theirs, with the group formed and not formed. The rows come newest id first, and only
        // 502 shows a pay button. Once the clock passes the close, paying gives the ended toast
        // and opens no dialog.
        App.signIn(USER);
        MainActivity main = OrderJobsTest.mine();
        long now = System.currentTimeMillis();
        final long closing = now + 3000;
        groupOrder(502, 1, 0, 0, closing);
        groupOrder(503, 2, 0, 0, now - HOUR);   // window over, the group formed without it
        groupOrder(504, 1, 0, 0, now - HOUR);   // window over, the group not formed
        MyTuanGouActV2 orders = myGroupOrders(main);
        RecyclerView unpaid = tab(orders, 0);
        assertEquals(3, rows(unpaid));
        Object[][] expected = {{"订单编号：504", "拼团失败"}, {"订单编号：503", "已结束"}, {"订单编号：502", "待开团"}};
        for (int i = 0; i < 3; i++) {
            View r = row(unpaid, i);
            assertEquals(expected[i][0], text(r, R.id.orderNumber));
            assertEquals(expected[i][1], text(r, R.id.order_status));
            assertEquals(i == 2, r.findViewById(R.id.order_btnRight).isShown());
        }
        // the window closes while the list is open: paying asks the stand-in's clock and stops
        Backend.idleUntil(() -> System.currentTimeMillis() > closing + 100);
        // Clears the recorded dialogs, so the null check after the tap means the tap opened none.
        ShadowDialog.reset();
        row(unpaid, 2).findViewById(R.id.order_btnRight).performClick();
        waitToast("该活动已结束，您可以继续关注其他团购活动");
        assertNull(ShadowDialog.getLatestDialog());
        // an order whose window is over can be deleted from its detail
        TuanGouOrderDetailActivity detail = detail(orders, unpaid, 1, "已结束");
        assertFalse(shown(detail, R.id.button_two));
        assertEquals("删除订单", text(detail, R.id.tv_cancel_delete));
        detail.findViewById(R.id.tv_cancel_delete).performClick();
        confirm("确定要删除订单503");
        waitToast("订单删除成功");
        assertEquals(5, status("groupOrders", 503));
    }

    /**
     * Ten unpaid orders fill the first load, so the list holds 10 rows and still accepts a
     * load-more. The next page comes back empty: the footer, the list parent's second child,
     * hides, the count stays 10, loading stops and no toast shows.
     */
    @Test
    public void pagingStopsAtTheFirstEmptyPage() {
        App.signIn(USER);
        for (int id = 502; id < 512; id++) {
            groupOrder(id, 1, 0, 0, System.currentTimeMillis() + HOUR);
        }
        MyTuanGouActV2 orders = myGroupOrders();
        final RecyclerView unpaid = tab(orders, 0);
        assertEquals(10, rows(unpaid));
        ShadowToast.reset();
        assertTrue(loadsMore(unpaid));   // a full page: there may be more
        final View footer = ((ViewGroup) unpaid.getParent()).getChildAt(1);
        Backend.idleUntil(() -> footer.getVisibility() != View.VISIBLE);
        assertEquals(10, rows(unpaid));
        assertFalse(loadsMore(unpaid));   // the empty page ended it
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * 100 + 37.9 = 137.9 is 0.1 short of the 138 order, so paying by card shows the
     * not-enough-money popup. No screen starts, 502 stays at status 0 and the balance is still
     * 137.9.
     */
    @Test
    public void aCardWithTooLittleMoneyPaysNoGroupOrder() {
        App.signIn(USER);
        unpaidOrder();
        State state = Backend.state();
        synchronized (state) {
            JsonObject card = state.find("cards", "cardNo", OrderJobsTest.CARD);
            card.addProperty("rechargeMoney", 100.0);
            card.addProperty("balanceMoney", 37.9);   // 137.9 for 138
        }
        MyTuanGouActV2 orders = myGroupOrders();
        TuanGouOrderDetailActivity detail = detail(orders, tab(orders, 0), 0, "待付款");
        detail.findViewById(R.id.button_two).performClick();
        payWay(R.id.czk);
        firstCard();
        // The popup's content arrives after the payment request is answered, so its text view is
        // awaited before it is read.
        Backend.idleUntil(() -> popup().getContentView().findViewById(R.id.tv_content) != null);
        assertEquals(detail.getString(R.string.no_enoughMoney_content), text(popup().getContentView(), R.id.tv_content));
        assertNull(shadowOf(detail).peekNextStartedActivity());
        assertEquals(0, status("groupOrders", 502));
        assertEquals(137.9, balance(), 0.001);
    }
}
