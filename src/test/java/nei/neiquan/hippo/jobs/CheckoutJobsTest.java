/*
 * Drives checkout from the cart tab through settlement and payment, then reads the backend's State
 * to check what the server recorded. Each test signs in, opens tab 4 and posts to the cart page's
 * bridge the JSON that cartJson builds from that same State, so the order screen works from the
 * stored cart rows, prices, carriage and coupons. Helpers choose a pickup point, open the pay-way
 * dialog and tap a row. Seed changes are made under the State's lock before the screens ask for
 * them, and assertions read the State under that lock once the app has reached its final screen,
 * dialog or toast.
 */
package nei.neiquan.hippo.jobs;

import static nei.neiquan.hippo.App.bridge;
import static nei.neiquan.hippo.App.follow;
import static nei.neiquan.hippo.App.fragment;
import static nei.neiquan.hippo.App.home;
import static nei.neiquan.hippo.App.idle;
import static nei.neiquan.hippo.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nei.neiquan.hippo.App;
import nei.neiquan.hippo.JobTest;
import nei.neiquan.hippo.Backend;
import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.MainActivity;
import nei.neiquan.hippo.activity.MyCouponActivity;
import nei.neiquan.hippo.activity.MyIntegralActivity;
import nei.neiquan.hippo.activity.MyOrderActivityV2;
import nei.neiquan.hippo.activity.OrderCanUsedCouponsActivity;
import nei.neiquan.hippo.activity.OrderPayActivity;
import nei.neiquan.hippo.activity.ShoppingCartActivity;
import nei.neiquan.hippo.activity.SuccessActV2;
import nei.neiquan.hippo.backend.J;
import nei.neiquan.hippo.backend.State;
import nei.neiquan.hippo.customview.dialog.OrderPayWayDialog;
import nei.neiquan.hippo.customview.dialog.SingleSelectionDialog;
import nei.neiquan.hippo.fragment.MainFragment;
import nei.neiquan.hippo.fragment.ShopCarFragment;

/**
 * The server cart on tab 4 starts a settlement, checking out and paying an ordinary order, a coupon
 * for the order and the payment result, and the rules they rest on: delivery
 * type against pickup point, points against coupon, stock shortage, a card with too little money.
 * The cart page runs no JavaScript here: the tests call its bridge as the page would.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest extends JobTest {

    static {
        // Runs once when the class loads, before any test, so the backend answers the app's first
        // request.
        Backend.start();
    }

    /**
     * The signed-in user's phone, which also serves as the username in the cart page URL and in
     * the cart and coupon rows that cartJson matches.
     */
    private static final String ZHANG = "13800000001";

    /**
     * The cart page URL carries this user's community 5 and phone. Posting the cart JSON does what
     * the page's settle button would, and the order screen then shows 3 items, the 71.5 goods
     * total and one usable coupon. That count matches the ids cartJson put in availableCouponIds.
     */
    @Test
    public void theCartTabLoadsTheUsersCartPageAndItsSettleButtonOpensTheOrder() {
        App.signIn(ZHANG);
        MainActivity main = home(4);
        WebView page = cartPage(main);
        assertEquals(Backend.url() + "h5/mx_shopCar.3.html?communityId=5&userName=" + ZHANG,
                shadowOf(page).getLastLoadedUrl());

        bridge(page).postMessageInfo(cartJson(ZHANG));
        OrderPayActivity pay = App.next(main, OrderPayActivity.class);
        assertEquals("共计3件商品", text(pay, R.id.tv_total_goods_count));
        assertEquals("￥71.5", ((TextView) pay.findViewById(R.id.ll_good_total_price).findViewById(R.id.tv_good_price)).getText().toString());
        assertEquals("有1张可用", text(pay, R.id.tv_coupon_one));
    }

    /**
     * Pickup row 1 gives delivery type 3 and no carriage, so the order costs just the 71.5 goods
     * total, and card row 2 pays it at once. The paid order has status 1, the user's cart rows are
     * gone and goods 1 is down to inventory 48.
     */
    @Test
    public void pickupOrderPaidWithTheCardLowersItsBalance() {
        App.signIn(ZHANG);
        OrderPayActivity pay = settle(ZHANG);
        pickup(pay, 1);
        assertEquals("河马生活馆(南门)", text(pay, R.id.tv_delivery_address));
        assertEquals("71.5", text(pay, R.id.tv_order_totalMoney));

        payWith(pay, 2);
        SuccessActV2 done = follow(pay, SuccessActV2.class);
        assertEquals("支付成功", text(done, R.id.tv_title));
        State st = Backend.state();
        synchronized (st) {
            JsonObject order = last(st, "orders");
            assertEquals(1, J.i(order, "orderStatus"));
            assertEquals(3, J.i(order, "deliveryType"));
            assertEquals("张三+" + ZHANG + "+河马生活馆(南门)", J.s(order, "deliveryAddr"));
            assertEquals(71.5, J.d(order, "finalCost"), 0.001);
            assertEquals(0, J.d(order, "totalCarriage"), 0.001);
            // Only the sum of the card's two money fields is checked, so the test holds whichever
            // field the payment draws from; 128.5 plus the 71.5 paid makes 200.
            JsonObject card = st.find("cards", "cardNo", "8000000000000001");
            assertEquals(128.5, J.d(card, "rechargeMoney") + J.d(card, "balanceMoney"), 0.001);
            assertTrue(st.where("cart", c -> ZHANG.equals(J.s(c, "username"))).isEmpty());
            assertEquals(48, J.i(st.find("goods", "id", 1), "inventory"));
        }
    }

    /**
     * Coupon 1, worth 5, takes 71.5 down to 66.5, and switching to home delivery adds 5 + 3
     * carriage for 74.5. Alipay leaves the order at status 0, yet the coupon is already marked
     * used and tied to the order.
     */
    @Test
    public void chosenCouponLowersTheAmountAndIsUsedUpByTheOrder() {
        App.signIn(ZHANG);
        OrderPayActivity pay = settle(ZHANG);
        pay.findViewById(R.id.ll_coupon_one).performClick();
        OrderCanUsedCouponsActivity coupons = App.next(pay, OrderCanUsedCouponsActivity.class);
        WebView page = coupons.findViewById(R.id.webView);
        // The coupon list page is opened with the one coupon id that cartJson offered.
        assertEquals(Backend.url() + "h5/mx_couponlist.html?couponId=1", shadowOf(page).getLastLoadedUrl());

        // changeCoupon does what the coupon page's choice would: it passes id and price back and
        // closes that screen.
        bridge(page).changeCoupon("{\"id\":\"1\",\"price\":\"5\"}");
        assertTrue(coupons.isFinishing());
        assertEquals("-￥5.0", text(pay, R.id.tv_coupon_one));
        assertEquals("66.5", text(pay, R.id.tv_order_totalMoney));

        // home delivery adds both stores' carriage (5 + 3); Alipay answers unpaid here
        pay.findViewById(R.id.rb_delivery).performClick();
        assertEquals("74.5", text(pay, R.id.tv_order_totalMoney));
        payWith(pay, 1);
        follow(pay, MyOrderActivityV2.class);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        State st = Backend.state();
        synchronized (st) {
            JsonObject order = last(st, "orders");
            assertEquals(0, J.i(order, "orderStatus"));
            assertEquals(1, J.i(order, "deliveryType"));
            assertEquals("张三+" + ZHANG + "+河马花园-1-2-301", J.s(order, "deliveryAddr"));
            assertEquals(74.5, J.d(order, "finalCost"), 0.001);
            assertEquals("1", J.s(order, "salesCouponId"));
            assertTrue(st.find("userCoupons", "couponId", 1).get("used").getAsBoolean());
        }
    }

    /**
     * The success screen is built again from the same intent for each route, because each
     * lucky-draw route finishes the screen it was tapped on. Routes 0, 1 and 2 lead to the main
     * screen at position 3, the coupons and the points, and the title bar's right button leads to
     * the orders.
     */
    @Test
    public void resultPageShowsTheLuckyDrawWhoseButtonsLeadOn() {
        App.signIn(ZHANG);
        OrderPayActivity pay = settle(ZHANG);
        pickup(pay, 0);
        payWith(pay, 2);
        // Waits until the payment answer has started the result screen, then takes its intent
        // without launching it, so the intent can be reused for every round of the loop.
        Backend.idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent result = shadowOf(pay).getNextStartedActivity();
        Class<?>[] routes = {MainActivity.class, MyCouponActivity.class, MyIntegralActivity.class};
        for (int i = 0; i < routes.length; i++) {
            SuccessActV2 done = Robolectric.buildActivity(SuccessActV2.class, result).setup().get();
            WebView page = done.findViewById(R.id.webView);
            assertEquals(Backend.url() + "h5/luckdraw.html?userName=" + ZHANG + "&communityId=5",
                    shadowOf(page).getLastLoadedUrl());
            bridge(page).luckDrawRoute(String.valueOf(i));
            assertTrue(done.isFinishing());
            Intent next = shadowOf(done).getNextStartedActivity();
            assertEquals(routes[i].getName(), next.getComponent().getClassName());
            if (i == 0) {
                assertEquals(3, next.getIntExtra("intent_to_main_loc", 0));
            }
        }
        SuccessActV2 done = Robolectric.buildActivity(SuccessActV2.class, result).setup().get();
        done.findViewById(R.id.tv_right).performClick();
        assertEquals(MyOrderActivityV2.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The coupon is chosen first, and turning points on then drops it: 71.5 less 7 gives 64.5 at
     * pickup instead of 66.5. The order records 700 points and no coupon money, and coupon 1 stays
     * unused.
     */
    @Test
    public void pointsAndCouponExcludeEachOtherAndThePointsArePaid() {
        App.signIn(ZHANG);
        OrderPayActivity pay = settle(ZHANG);
        pay.findViewById(R.id.ll_coupon_one).performClick();
        bridge(App.next(pay, OrderCanUsedCouponsActivity.class).findViewById(R.id.webView))
                .changeCoupon("{\"id\":\"1\",\"price\":\"5\"}");
        assertEquals("66.5", text(pay, R.id.tv_order_totalMoney));
        // 1500 points, 100 a yuan, at most 10% of 71.5: 7 yuan for 700 points, and no coupon
        ((CompoundButton) pay.findViewById(R.id.switch_compat)).setChecked(true);
        // The points offer comes from the backend after the switch changes, so the label is
        // awaited before it is read.
        Backend.idleUntil(() -> text(pay, R.id.tv_settingIntegral).startsWith("可用积分"));
        assertEquals("可用积分700抵扣7.0元", text(pay, R.id.tv_settingIntegral));
        assertEquals("不可使用优惠券", text(pay, R.id.tv_coupon_one));
        pickup(pay, 0);
        assertEquals("64.5", text(pay, R.id.tv_order_totalMoney));

        payWith(pay, 2);
        follow(pay, SuccessActV2.class);
        State st = Backend.state();
        synchronized (st) {
            JsonObject order = last(st, "orders");
            assertEquals(700, J.i(order, "points"));
            assertEquals(0, J.d(order, "salesCouponMoney"), 0.001);
            assertEquals(64.5, J.d(order, "finalCost"), 0.001);
            assertFalse(st.find("userCoupons", "couponId", 1).get("used").getAsBoolean());
            // paying 64.5 earns 64 points back
            assertEquals(1500 - 700 + 64, J.i(st.user(ZHANG), "points"));
        }
    }

    /**
     * Cart row 2 becomes 3 of spec 31 of goods 3, of which only 2 are in stock. Paying shows an
     * AlertDialog listing that one short item, the orders table keeps its 3 rows and goods 3 keeps
     * inventory 2.
     */
    @Test
    public void stockShortageListsTheShortGoodsAndPlacesNoOrder() {
        App.signIn(ZHANG);
        State st = Backend.state();
        synchronized (st) {
            st.find("cart", "id", 2).addProperty("goodsId", 3);
            st.find("cart", "id", 2).addProperty("specId", 31);
            st.find("cart", "id", 2).addProperty("count", 3);
        }
        OrderPayActivity pay = settle(ZHANG);
        pickup(pay, 0);
        payWith(pay, 2);
        // Waits for the shortage dialog, since the stock check is answered by the backend after
        // the tap.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        android.support.v7.app.AlertDialog shortage = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = shortage.getListView();
        assertEquals(1, items.getAdapter().getCount());
        assertEquals("红富士苹果 5斤", items.getAdapter().getItem(0));
        synchronized (st) {
            assertEquals(3, st.table("orders").size());
            assertEquals(2, J.i(st.find("goods", "id", 3), "inventory"));
        }
    }

    /**
     * Three attempts on one order screen. First, 30 + 40 = 70 is under 71.5, so a recharge prompt
     * shows. Next, cardStatus 0 brings the open-a-card prompt instead. Last, the card holds enough
     * when the pay ways show but is emptied before its row is tapped: the order is still placed,
     * so orders grows from 3 to 4, and it stays at status 0 with balanceMoney still 40.
     */
    @Test
    public void theCardMustBeUsableAndHoldTheAmount() {
        App.signIn(ZHANG);
        State st = Backend.state();
        JsonObject card;
        synchronized (st) {
            // The row is kept in a local so later locked blocks change and read this same card.
            card = st.find("cards", "cardNo", "8000000000000001");
            card.addProperty("rechargeMoney", 30.0);
            card.addProperty("balanceMoney", 40.0);
        }
        OrderPayActivity pay = settle(ZHANG);
        pickup(pay, 0);
        payWith(pay, 2);
        assertEquals("河马卡余额不足，是否前去充值？", popup());
        dismissPopup();

        synchronized (st) {
            card.addProperty("cardStatus", 0);
        }
        payWith(pay, 2);
        assertEquals("您还没有河马支付卡，是否前去开通？", popup());
        dismissPopup();

        // the money is spent elsewhere while the pay ways show: the order is made, the card refuses
        synchronized (st) {
            card.addProperty("cardStatus", 1);
            card.addProperty("rechargeMoney", 100.0);
        }
        payWith(pay, 2, () -> {
            synchronized (st) {
                card.addProperty("rechargeMoney", 0.0);
            }
        });
        follow(pay, MyOrderActivityV2.class);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        synchronized (st) {
            assertEquals(4, st.table("orders").size());
            assertEquals(0, J.i(last(st, "orders"), "orderStatus"));
            assertEquals(40.0, J.d(card, "balanceMoney"), 0.001);
        }
    }

    /**
     * User 13800000003 has no verified house, so posting the cart shows the verification prompt
     * instead of opening the order screen. This happens on tab 4 and again on the cart screen
     * opened from the market page. That screen's URL carries community 1, and goShop finishes it
     * and asks the main screen for position 3.
     */
    @Test
    public void settlingWithoutAHouseAsksToVerifyFirstOnTheTabAndTheCartScreen() {
        App.signIn("13800000003");
        MainActivity main = home(4);
        bridge(cartPage(main)).postMessageInfo(cartJson("13800000003"));
        assertEquals("您还未完成小区住户认证，认证后才能使用该功能", popup());
        dismissPopup();

        // the cart screen a market page opens, and its "逛逛" back to the market
        WebView market = ((MainFragment) fragment(main, MainFragment.class)).getView().findViewById(R.id.scroll_web_view);
        bridge(market).goShopCar("{}");
        ShoppingCartActivity cart = App.next(main, ShoppingCartActivity.class);
        WebView page = cart.findViewById(R.id.webView);
        assertEquals(Backend.url() + "h5/mx_shopCar.3.html?communityId=1&userName=13800000003",
                shadowOf(page).getLastLoadedUrl());
        bridge(page).postMessageInfo(cartJson("13800000003"));
        assertEquals("您还未完成小区住户认证，认证后才能使用该功能", popup());
        // No screen was started: the prompt stops the settlement.
        assertEquals(null, shadowOf(cart).getNextStartedActivity());
        bridge(page).goShop("{}");
        assertTrue(cart.isFinishing());
        assertEquals(3, shadowOf(cart).getNextStartedActivity().getIntExtra("intent_to_main_loc", 0));
    }

    // ------------------------------------------------------------------ the app as a person uses it

    private static WebView cartPage(MainActivity main) {
        // The WebView inside tab 4's ShopCarFragment; the tests call its bridge as the page's
        // script would.
        return fragment(main, ShopCarFragment.class).getView().findViewById(R.id.webView);
    }

    /** The order screen as the cart page's settle button opens it. */
    private static OrderPayActivity settle(String phone) {
        MainActivity main = home(4);
        bridge(cartPage(main)).postMessageInfo(cartJson(phone));
        return App.next(main, OrderPayActivity.class);
    }

    /** Chooses the pickup point at the given row of the stand-in's list. */
    private static void pickup(OrderPayActivity pay, int row) {
        // rb_door opens the pickup-point list. The row is selected in the list, and tv_second
        // confirms the choice.
        pay.findViewById(R.id.rb_door).performClick();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SingleSelectionDialog);
        Dialog points = ShadowDialog.getLatestDialog();
        ListView list = points.findViewById(R.id.lv);
        // With a null view, performItemClick still calls the list's item listener for that
        // position, as a tap would.
        list.performItemClick(null, row, row);
        points.findViewById(R.id.tv_second).performClick();
        // butterknife takes no second click until the main looper has run
        idle();
    }

    /** Settles and taps the row of the pay-way dialog: 0 WeChat, 1 Alipay, 2.. the cards. */
    private static void payWith(OrderPayActivity pay, int row) {
        // Passes no side action, so the row is tapped as soon as the dialog is laid out.
        payWith(pay, row, null);
    }

    /** The same, with what happens elsewhere while the dialog shows. */
    private static void payWith(OrderPayActivity pay, int row, Runnable meanwhile) {
        // Remembered so the wait below needs a new pay-way dialog, not one left from an earlier
        // attempt on the same screen.
        Dialog before = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.tv_order_toSettle).performClick();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof OrderPayWayDialog && ShadowDialog.getLatestDialog() != before);
        RecyclerView ways = ShadowDialog.getLatestDialog().findViewById(R.id.pay_way_recyclerView);
        // Measuring at 1080 wide and laying out binds the rows, so
        // findViewHolderForAdapterPosition below can return a holder for the row to tap.
        ways.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        ways.layout(0, 0, 1080, ways.getMeasuredHeight());
        // Runs after the pay ways are shown and before the tap, so a test can change the backend
        // between the two.
        if (meanwhile != null) {
            meanwhile.run();
        }
        ways.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    private static String popup() {
        // Polls until the app's popup window exists and is showing, then returns the text of its
        // tv_content view.
        Backend.idleUntil(() -> App.popup() != null && App.popup().isShowing());
        return App.popupText(R.id.tv_content);
    }

    /** Taps the popup's first button (取消). */
    private static void dismissPopup() {
        App.popup().getContentView().findViewById(R.id.tv_first).performClick();
    }

    private static JsonObject last(State st, String table) {
        // Takes the newest row to be the table's last one, since new rows are appended at the end.
        return st.table(table).get(st.table(table).size() - 1);
    }

    /**
     * What the cart page posts to postMessageInfo for the user's cart in the stand-in: its lines
     * with goods and chosen spec, the goods total, one carriage a store, and the community coupons
     * the total reaches.
     */
    private static String cartJson(String phone) {
        // Built from the same State the backend serves, under its lock, so the posted amounts
        // agree with what the backend checks at payment.
        State st = Backend.state();
        synchronized (st) {
            JsonArray data = new JsonArray();
            double total = 0;
            double carriage = 0;
            Set<Integer> stores = new LinkedHashSet<>();
            // Each of the user's cart rows becomes one data entry with its goods and the spec
            // whose id equals specId. If a row has no such spec, assertNotNull fails the test.
            for (JsonObject row : st.where("cart", c -> phone.equals(J.s(c, "username")))) {
                JsonObject goods = st.find("goods", "id", J.i(row, "goodsId"));
                JsonObject spec = null;
                for (JsonElement s : goods.getAsJsonArray("goodsSpecList")) {
                    if (J.i(s.getAsJsonObject(), "id") == J.i(row, "specId")) {
                        spec = s.getAsJsonObject();
                    }
                }
                assertNotNull(spec);
                data.add(J.o("id", J.i(row, "id"), "count", J.i(row, "count"), "detailType", 0,
                        "specId", J.i(row, "specId"), "secKillId", 0, "goods", goods, "goodsSpec", spec));
                // The goods total adds price times count per row; for example, a row of count 2 at
                // price 10.0 adds 20.0.
                total += J.d(spec, "price") * J.i(row, "count");
                // LinkedHashSet.add returns true only the first time a store id is seen, so each
                // store's carriage from its storeInfoAppend is counted once. In the seed cart the
                // two stores give 5 + 3.
                if (stores.add(J.i(goods, "storeId"))) {
                    carriage += J.d(J.obj(st.find("stores", "id", J.i(goods, "storeId")), "storeInfoAppend"), "carriage");
                }
            }
            StringBuilder coupons = new StringBuilder();
            // Offers the user's unused coupons whose merchantAccount is empty and whose
            // useCondition the goods total reaches, as a comma-separated id list; for ZHANG's seed
            // cart this is just coupon 1.
            for (JsonObject mine : st.where("userCoupons", c -> phone.equals(J.s(c, "username")) && !c.get("used").getAsBoolean())) {
                JsonObject c = st.find("coupons", "id", J.i(mine, "couponId"));
                if (J.s(c, "merchantAccount").isEmpty() && J.d(c, "useCondition") <= total) {
                    coupons.append(coupons.length() > 0 ? "," : "").append(J.i(c, "id"));
                }
            }
            // Coupon money, seckill cost and points are all posted as zero, and
            // currentUsedCouponId is empty.
            return J.o("totalGoodsCost", J.money(total), "totalSeckillGoodsCost", 0, "totalCarriage", carriage,
                    "totalCouponMoney", 0, "currentUsedCouponId", "", "availableCouponIds", coupons.toString(),
                    "salesCouponIntegral", 0, "salesCouponGive", "", "data", data).toString();
        }
    }
}
