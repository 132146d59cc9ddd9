/*
 * Drives the signed-in user's order flows from the Mine tab under Robolectric, checking results
 * both on screen and in the Backend state's orders and cards rows. The navigation helpers build on
 * one another: mine waits for the order tiles, fromMine clicks one and takes the started screen,
 * tab selects a pager page and waits until its list has an adapter or shows its empty layout, and
 * row scrolls a position into view before returning its item view. The state helpers read or edit
 * rows under the state's lock; copyOrder clones a seed order so that paging and status rules can
 * be tried on more rows. The static block starts Backend once, when the class loads.
 */
package nei.neiquan.hippo.jobs;

import static nei.neiquan.hippo.App.home;
import static nei.neiquan.hippo.App.popup;
import static nei.neiquan.hippo.App.text;
import static nei.neiquan.hippo.App.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
import nei.neiquan.hippo.activity.MyOrderActivityV2;
import nei.neiquan.hippo.activity.PayOrderDetailActivity;
import nei.neiquan.hippo.activity.SuccessActV2;
import nei.neiquan.hippo.adapter.OrderPagerAdapter;
import nei.neiquan.hippo.backend.J;
import nei.neiquan.hippo.backend.State;
import nei.neiquan.hippo.customview.LoadMoreRecyclerView;

/**
 * My orders: the three tabs and an order's detail, paying a pending order later,
 * cancelling, confirming receipt and deleting; from the Mine tab against the backend stand-in.
 * Then the rules they rest on: where paging ends, which buttons each status shows, a card with too
 * little money.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest extends JobTest {

    /**
     * The signed-in phone number; CARD is the card whose two money fields balance() adds up.
     */
    static final String USER = "13800000001";
    static final String CARD = "8000000000000001";

    static {
        // Runs once at class initialisation, before any test in this class.
        Backend.start();
    }

    // ------------------------------------------------------------------ the app, as a person uses it

    /** The home screen on its Mine tab, once the order tiles show. */
    static MainActivity mine() {
        final MainActivity main = home(5);
        // The pending-payment tile being shown is taken as the sign that the Mine tab has loaded.
        Backend.idleUntil(() -> main.findViewById(R.id.mine_type_second_toPay_rl).isShown());
        return main;
    }

    /** One of the Mine tab's tiles clicked: the screen it starts. */
    static <T extends Activity> T fromMine(int tile, Class<T> screen) {
        MainActivity main = mine();
        main.findViewById(tile).performClick();
        return App.next(main, screen);
    }

    /** Selects a tab of an order screen and returns its list once the backend answered. */
    static RecyclerView tab(Activity screen, int index, int listId) {
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(index).select();
        // The page view comes from the pager's adapter fragment at the same index as the selected
        // tab.
        final View page = page(screen, index);
        final LoadMoreRecyclerView list = page.findViewById(listId);
        // A tab with no orders never gets an adapter, so its empty layout showing also ends the
        // wait.
        Backend.idleUntil(() -> list.getView().getAdapter() != null || page.findViewById(R.id.empty_layout).isShown());
        return list.getView();
    }

    static View page(Activity screen, int index) {
        ViewPager pager = screen.findViewById(R.id.viewPager);
        return ((OrderPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    static int rows(RecyclerView list) {
        // A list without an adapter counts as 0 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row at the position, laid out. */
    static View row(final RecyclerView list, final int position) {
        list.scrollToPosition(position);
        // RecyclerView creates a holder only for laid-out positions, so the scroll comes first and
        // the wait follows it.
        Backend.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls the list to its end: whether its load-more footer came up (a next page asked for). */
    static boolean loadsMore(RecyclerView list) {
        // 100000 pixels scrolls past the end of any list used here.
        list.scrollBy(0, 100000);
        // Child 1 of the LoadMoreRecyclerView is taken as its footer; a visible footer means a
        // next page was asked for.
        return ((LoadMoreRecyclerView) list.getParent()).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).isShown();
    }

    /** Clicks a choice of the pay-way dialog (R.id.wx, zfb, czk) that the screen opened. */
    static void payWay(int choice) {
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // on screen first, as a person sees it (a click on a dialog not yet drawn would leave
        // butterknife's click guard shut)
        Backend.idleUntil(() -> dialog.getWindow().getDecorView().isAttachedToWindow());
        dialog.findViewById(choice).performClick();
    }

    /** Waits for the card list popup and picks its first card. */
    static void firstCard() {
        Backend.idleUntil(() -> popup() != null && popup().isShowing()
                && popup().getContentView().findViewById(R.id.rv_cards) != null);
        RecyclerView cards = popup().getContentView().findViewById(R.id.rv_cards);
        // The popup's list is not laid out by any window in the test, so it is measured 480 wide
        // exactly and up to 800 tall, then laid out, before getChildAt(0) can exist.
        cards.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        cards.layout(0, 0, 480, 800);
        // The first card must end in 0001, as CARD does.
        assertTrue(text(cards.getChildAt(0), R.id.text).contains("****0001"));
        cards.getChildAt(0).findViewById(R.id.text).performClick();
    }

    /** Answers the latest confirmation dialog with its positive button. */
    static void confirm(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's message must match exactly before the positive button is pressed.
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static int status(String table, Object id) {
        State state = Backend.state();
        synchronized (state) {
            // Reads orderStatus from the row of the given table whose id matches.
            return J.i(state.find(table, "id", id), "orderStatus");
        }
    }

    static double balance() {
        State state = Backend.state();
        synchronized (state) {
            JsonObject card = state.find("cards", "cardNo", CARD);
            // The card's money is rechargeMoney plus balanceMoney; c02 expects 200 - 44.9 = 155.1
            // after paying order 1003.
            return J.d(card, "rechargeMoney") + J.d(card, "balanceMoney");
        }
    }

    /** Adds copies of the seed order under new ids, with the given status. */
    static void copyOrder(long from, int status, long... ids) {
        State state = Backend.state();
        synchronized (state) {
            for (long id : ids) {
                // Each new id gets a row built from the `from` order, with only id and orderStatus
                // overwritten.
                JsonObject o = J.copy(state.find("orders", "id", from));
                o.addProperty("id", id);
                o.addProperty("orderStatus", status);
                state.table("orders").add(o);
            }
        }
    }

    static void setOrder(long id, int status) {
        State state = Backend.state();
        synchronized (state) {
            // Changes the status of the existing row in place.
            state.find("orders", "id", id).addProperty("orderStatus", status);
        }
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    public void c01_myOrdersInThreeTabsAndAnOrdersDetail() {
        App.signIn(USER);
        MyOrderActivityV2 orders = fromMine(R.id.mine_type_second_toService_rl, MyOrderActivityV2.class);
        // The all-orders tile opens the screen on page 2.
        assertEquals(2, ((ViewPager) orders.findViewById(R.id.viewPager)).getCurrentItem());
        // Per tab: the one expected order number and status text, pending 1003, then 1002, then
        // completed 1001.
        String[][] tabs = {{"1003", "待付款"}, {"1002", "待发货"}, {"1001", "交易成功"}};
        RecyclerView list = null;
        for (int i = 0; i < 3; i++) {
            list = tab(orders, i, R.id.recyclerView);
            assertEquals(1, rows(list));
            assertEquals("订单编号：" + tabs[i][0], text(row(list, 0), R.id.orderNumber));
            assertEquals(tabs[i][1], text(row(list, 0), R.id.order_status));
        }
        // list holds the last tab's list, so this opens order 1001's detail.
        row(list, 0).performClick();
        final PayOrderDetailActivity detail = App.next(orders, PayOrderDetailActivity.class);
        Backend.idleUntil(() -> "已完成".equals(text(detail, R.id.tv_title)));
        assertEquals("1001", text(detail, R.id.tv_order_number));
        assertEquals("张三+13800000001+河马花园1-2-301", text(detail, R.id.tv_pass_messgae));
        assertEquals("送货上门", text(detail, R.id.tv_pass_type));
        assertEquals("￥56.6", text(detail, R.id.tv_need_pay_number));
        assertEquals("K8000000000000001", text(detail, R.id.tv_pay_number));
        // The placed time must equal J.time applied to the row's orderTimeStamp.
        assertEquals(J.time(J.l(App.row("orders", "id", 1001), "orderTimeStamp")), text(detail, R.id.tv_xiadan_time));
        assertEquals("删除订单", text(detail, R.id.tv_cancel_delete));
        assertFalse(shown(detail, R.id.button_two));
    }

    @Test
    public void c02_payAPendingOrderLaterByCardAfterWechatAndAlipayLeftItUnpaid() {
        App.signIn(USER);
        MyOrderActivityV2 orders = fromMine(R.id.mine_type_second_toPay_rl, MyOrderActivityV2.class);
        RecyclerView unpaid = tab(orders, 0, R.id.recyclerView);
        for (int way : new int[]{R.id.wx, R.id.zfb}) {
            // Toasts are reset so that waitToast sees only the failure of this way.
            ShadowToast.reset();
            row(unpaid, 0).findViewById(R.id.order_btnRight).performClick();
            payWay(way);
            waitToast("支付失败");
            // Neither failed way changes the order's status from 0.
            assertEquals(0, status("orders", 1003));
        }
        row(unpaid, 0).findViewById(R.id.order_btnRight).performClick();
        payWay(R.id.czk);
        firstCard();
        Backend.idleUntil(() -> shadowOf(orders).peekNextStartedActivity() != null);
        // A card payment starts SuccessActV2 with intent_form_type 0, finishes the list screen,
        // sets 1003 to status 1 and takes its 44.9 from the card.
        assertEquals(0, App.next(orders, SuccessActV2.class).getIntent().getIntExtra("intent_form_type", -1));
        assertTrue(orders.isFinishing());
        assertEquals(1, status("orders", 1003));
        assertEquals(200 - 44.9, balance(), 0.001);
    }

    @Test
    public void c03_cancelConfirmReceiptAndDeleteChangeTheOrdersAndTheLists() {
        App.signIn(USER);
        // Status 3 puts 1002 under the in-progress tab with a confirm button.
        setOrder(1002, 3);   // shipped by the shop
        final MyOrderActivityV2 orders = fromMine(R.id.mine_type_second_toRecipeGoods_rl, MyOrderActivityV2.class);
        final RecyclerView unpaid = tab(orders, 0, R.id.recyclerView);
        // The left button on the pending row cancels it: the row leaves the list and 1003 becomes
        // 5.
        row(unpaid, 0).findViewById(R.id.order_btnLeft).performClick();
        Backend.idleUntil(() -> rows(unpaid) == 0);
        assertEquals(5, status("orders", 1003));

        final RecyclerView going = tab(orders, 1, R.id.recyclerView);
        assertEquals("确认完成", text(row(going, 0), R.id.order_btnRight));
        // Confirming 1002 sets it to 4 and moves it out of the in-progress tab.
        row(going, 0).findViewById(R.id.order_btnRight).performClick();
        Backend.idleUntil(() -> rows(going) == 0);
        assertEquals(4, status("orders", 1002));

        final RecyclerView done = tab(orders, 2, R.id.recyclerView);
        // The done tab now holds 1002 at position 0 and 1001 at position 1.
        assertEquals(2, rows(done));
        assertEquals("订单编号：1001", text(row(done, 1), R.id.orderNumber));
        row(done, 1).performClick();
        final PayOrderDetailActivity detail = App.next(orders, PayOrderDetailActivity.class);
        Backend.idleUntil(() -> "删除订单".equals(text(detail, R.id.tv_cancel_delete)));
        detail.findViewById(R.id.tv_cancel_delete).performClick();
        confirm("确认删除订单");
        waitToast("删除订单成功");
        assertTrue(detail.isFinishing());
        // Deleting sets 1001 to status 10 and finishes the detail screen.
        assertEquals(10, status("orders", 1001));
        // the lists refresh: the deleted order is gone
        Backend.idleUntil(() -> rows(done) == 1 && "订单编号：1002".equals(text(row(done, 0), R.id.orderNumber)));
    }

    // ------------------------------------------------------------------ the rules

    @Test
    public void pagingStopsAfterTheLastPage() {
        App.signIn(USER);
        // Ten copies of 1003 at status 0 make 11 pending orders; the newest id, 1013, comes first.
        copyOrder(1003, 0, 1004, 1005, 1006, 1007, 1008, 1009, 1010, 1011, 1012, 1013);
        // Nine copies of 1002 at status 1, plus 1002 itself, make ten in tab 1.
        copyOrder(1002, 1, 1014, 1015, 1016, 1017, 1018, 1019, 1020, 1021, 1022);   // with 1002: ten
        MyOrderActivityV2 orders = fromMine(R.id.mine_type_second_toPay_rl, MyOrderActivityV2.class);
        final RecyclerView unpaid = tab(orders, 0, R.id.recyclerView);
        // A page holds 10 rows, so the 11th pending order needs a second page.
        assertEquals(10, rows(unpaid));
        assertEquals("订单编号：1013", text(row(unpaid, 0), R.id.orderNumber));
        ShadowToast.reset();
        assertTrue(loadsMore(unpaid));
        Backend.idleUntil(() -> rows(unpaid) == 11);
        assertEquals("订单编号：1003", text(row(unpaid, 10), R.id.orderNumber));
        // eleven of eleven: a further scroll to the end asks for nothing
        assertFalse(loadsMore(unpaid));
        // exactly ten: the first page is the last one
        RecyclerView going = tab(orders, 1, R.id.recyclerView);
        assertEquals(10, rows(going));
        assertFalse(loadsMore(going));
        // No toast was shown during any of this paging.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theButtonsEachStatusShowsInTheListAndTheDetail() {
        App.signIn(USER);
        // Copies of 1002 at statuses 2 and 3 and of 1001 at status 11, so one list shows each
        // status's buttons.
        copyOrder(1002, 2, 1004);
        copyOrder(1002, 3, 1005);
        copyOrder(1001, 11, 1006);
        MyOrderActivityV2 orders = fromMine(R.id.mine_type_second_toPay_rl, MyOrderActivityV2.class);
        // status: the row's status text, its left and right buttons ("" = hidden)
        Object[][] expected = {
                {0, 0, "待付款", "取消订单", "付款"},
                {1, 0, "待收货", "", "确认完成"},
                {1, 1, "待发货", "", ""},
                {1, 2, "待发货", "", ""},
                {2, 0, "已退款", "", ""},
                {2, 1, "交易成功", "", ""}};
        for (Object[] e : expected) {
            View r = row(tab(orders, (int) e[0], R.id.recyclerView), (int) e[1]);
            assertEquals(e[2], text(r, R.id.order_status));
            // A hidden button is compared as "".
            assertEquals(e[3], r.findViewById(R.id.order_btnLeft).isShown() ? text(r, R.id.order_btnLeft) : "");
            assertEquals(e[4], r.findViewById(R.id.order_btnRight).isShown() ? text(r, R.id.order_btnRight) : "");
        }
        // the detail of a shipped order: confirm receipt, no cancel
        row(tab(orders, 1, R.id.recyclerView), 0).performClick();
        final PayOrderDetailActivity detail = App.next(orders, PayOrderDetailActivity.class);
        Backend.idleUntil(() -> "待收货".equals(text(detail, R.id.tv_title)));
        // In the detail, a status-3 order shows the confirm button and no cancel or delete;
        // confirming sets 1005 to 4.
        assertEquals("确认收货", text(detail, R.id.button_two));
        assertFalse(shown(detail, R.id.tv_cancel_delete));
        detail.findViewById(R.id.button_two).performClick();
        waitToast("确认收货成功");
        assertEquals(4, status("orders", 1005));
    }

    @Test
    public void aCardWithTooLittleMoneyPaysNothing() {
        App.signIn(USER);
        State state = Backend.state();
        synchronized (state) {
            JsonObject card = state.find("cards", "cardNo", CARD);
            // 0 + 40.0 is less than the order's 44.9.
            card.addProperty("rechargeMoney", 0);
            card.addProperty("balanceMoney", 40.0);   // the order costs 44.9
        }
        MyOrderActivityV2 orders = fromMine(R.id.mine_type_second_toPay_rl, MyOrderActivityV2.class);
        row(tab(orders, 0, R.id.recyclerView), 0).performClick();
        final PayOrderDetailActivity detail = App.next(orders, PayOrderDetailActivity.class);
        // The pending order's detail offers payment on button_two.
        Backend.idleUntil(() -> "去付款".equals(text(detail, R.id.button_two)));
        detail.findViewById(R.id.button_two).performClick();
        payWay(R.id.czk);
        firstCard();
        Backend.idleUntil(() -> popup() != null && popup().getContentView().findViewById(R.id.tv_content) != null);
        // Too little money shows the no_enoughMoney_content popup; no screen starts, and neither
        // the order's status nor the card's 40.0 changes.
        assertEquals(detail.getString(R.string.no_enoughMoney_content), text(popup().getContentView(), R.id.tv_content));
        assertNull(shadowOf(detail).peekNextStartedActivity());
        assertEquals(0, status("orders", 1003));
        assertEquals(40.0, balance(), 0.001);
    }
}
