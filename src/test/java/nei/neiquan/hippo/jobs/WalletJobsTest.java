/*
 * Runs the stored-value card flows from the wallet, recharge and card-buying screens, the payment
 * code with its POS push dialogs, and paying a merchant by scanning its encrypted QR code, using
 * both the app and the Backend state. Tests change card rows under the state's lock to set owners,
 * statuses and money, then check what the screens show and what orders and balances end up in the
 * state. Screens are reached through the Mine tab or the market tab's scan icon, and the helpers
 * scroll list rows into view and read or click the popup that several steps raise. Card money is
 * checked as rechargeMoney plus balanceMoney, which together start at 200 on the user's first
 * card.
 */
package nei.neiquan.hippo.jobs;

import static nei.neiquan.hippo.App.click;
import static nei.neiquan.hippo.App.fragment;
import static nei.neiquan.hippo.App.home;
import static nei.neiquan.hippo.App.idle;
import static nei.neiquan.hippo.App.pickPhoto;
import static nei.neiquan.hippo.App.png;
import static nei.neiquan.hippo.App.popup;
import static nei.neiquan.hippo.App.text;
import static nei.neiquan.hippo.App.waitToast;
import static nei.neiquan.hippo.jobs.PointsJobsTest.mine;
import static nei.neiquan.hippo.jobs.PointsJobsTest.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import nei.neiquan.hippo.App;
import nei.neiquan.hippo.JobTest;
import nei.neiquan.hippo.Backend;
import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.BindCardActivity;
import nei.neiquan.hippo.activity.MainActivity;
import nei.neiquan.hippo.activity.MerchantPayActivity;
import nei.neiquan.hippo.activity.MyPacketActivity;
import nei.neiquan.hippo.activity.OrderCanUsedCouponsActivity;
import nei.neiquan.hippo.activity.PaymentCodeActivity;
import nei.neiquan.hippo.activity.ReChargeCenterActivity;
import nei.neiquan.hippo.activity.RechargeDetailActivity;
import nei.neiquan.hippo.activity.ScanQrCodeActivity;
import nei.neiquan.hippo.activity.SuccessActV2;
import nei.neiquan.hippo.activity.SureBuyCardActivity;
import nei.neiquan.hippo.activity.UserRuleActivity;
import nei.neiquan.hippo.backend.Aes;
import nei.neiquan.hippo.backend.J;
import nei.neiquan.hippo.backend.State;
import nei.neiquan.hippo.bean.PacketCard;
import nei.neiquan.hippo.bean.eventbus.EventOrderPos;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.LoadMoreRecyclerView;
import nei.neiquan.hippo.fragment.MainFragment;

/**
 * The wallet of stored-value cards (list, bind, recharge, records), the payment
 * code, and paying a merchant by scanning its QR code; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletJobsTest extends JobTest {

    private static final String USER = "13800000001";
    /**
     * The user's first card; its row is at position 0 of the wallet list and at position 2 among
     * the pay ways.
     */
    private static final String CARD = "8000000000000001";

    /** The wallet lists the user's cards from the stand-in; "使用规则" opens the rules page. */
    @Test
    public void myWallet() {
        App.signIn(USER);
        MyPacketActivity wallet = wallet(home(5));
        RecyclerView cards = wallet.findViewById(R.id.rv_cards);
        // The user starts with two cards: this active one and a frozen one.
        assertEquals(2, cards.getAdapter().getItemCount());
        // Only the last four digits of the card number are shown.
        assertEquals("**** **** **** 0001", text(row(cards, 0), R.id.card_no));
        assertEquals("正常", text(row(cards, 0), R.id.card_status));
        assertEquals("余额 ￥200.00", text(row(cards, 0), R.id.card_balance));
        assertEquals("已冻结", text(row(cards, 1), R.id.card_status));

        click(wallet.findViewById(R.id.use_rule));
        assertEquals(NetUrlV2.USE_RULE, url(App.next(wallet, UserRuleActivity.class), R.id.webView));
    }

    /**
     * Card states: a tap on an active card opens its recharge; a pending, frozen or cancelled card
     * only tells its state; with no active card the payment code asks to bind one.
     */
    @Test
    public void cardStatesDecideWhatTheCardsOpen() {
        App.signIn(USER);
        State state = Backend.state();
        synchronized (state) {
            card(state, "8000000000000002").addProperty("username", USER);
            card(state, "8000000000000002").addProperty("cardStatus", 0);
            card(state, "8000000000000004").addProperty("username", USER);
            card(state, "8000000000000004").addProperty("cardStatus", 3);
        }
        MainActivity main = home(5);
        MyPacketActivity wallet = wallet(main);
        RecyclerView cards = wallet.findViewById(R.id.rv_cards);
        // Index 0 is null because row 0 is the active card, which opens recharge instead of a
        // notice; the loop starts at 1.
        String[] notices = {null, "当前为待开卡状态", "卡已冻结", "卡已注销"};
        // Rows 1 to 3 are the pending, frozen and cancelled cards; each tap shows its notice, the
        // second button closes it, and no screen opens.
        for (int i = 1; i < notices.length; i++) {
            click(row(cards, i).findViewById(R.id.card_item));
            assertEquals(notices[i], popupText());
            popupClick(R.id.tv_second);
            assertFalse(popup().isShowing());
            assertNull(shadowOf(wallet).getNextStartedActivity());
        }
        // The active card opens the recharge centre and passes itself as the packetCard extra.
        click(row(cards, 0).findViewById(R.id.card_item));
        ReChargeCenterActivity center = App.next(wallet, ReChargeCenterActivity.class);
        assertEquals(CARD, ((PacketCard) center.getIntent().getSerializableExtra("packetCard")).getCardNo());

        synchronized (state) {
            // Status 2 takes away the last active card, so the payment-code entry asks to bind a
            // card and its second button opens the wallet.
            card(state, CARD).addProperty("cardStatus", 2);
        }
        click(mine(main, R.id.mine_type_first_mySign_rl));
        Backend.idleUntil(() -> "请先绑定河马部落储值卡".equals(popupText()));
        popupClick(R.id.tv_second);
        App.next(main, MyPacketActivity.class);
    }

    /** A wrong or someone else's card number is refused; a free card becomes the user's and the wallet shows it. */
    @Test
    public void bindACard() {
        App.signIn(USER);
        MyPacketActivity wallet = wallet(home(5));
        click(wallet.findViewById(R.id.bind_card));
        BindCardActivity bind = App.next(wallet, BindCardActivity.class);
        EditText number = bind.findViewById(R.id.et_card_num);
        // Fifteen digits, one short of the sixteen in the card numbers, are refused locally with
        // no request.
        number.setText("800000000000000");
        click(bind.findViewById(R.id.bind_card));
        assertEquals("卡号不正确", ShadowToast.getTextOfLatestToast());
        click(bind.findViewById(R.id.use_rule));
        assertEquals(NetUrlV2.BIND_RULE, url(App.next(bind, UserRuleActivity.class), R.id.webView));

        // Card 0004 belongs to another user and must be refused; card 0002 has no owner and must
        // be bound.
        String[][] tries = {{"8000000000000004", "该卡已被他人绑定"}, {"8000000000000002", "绑卡成功可以购物啦！"}};
        for (String[] attempt : tries) {
            // The refused attempt must leave the bind page open for the next try; only the success
            // popup's button closes it.
            assertFalse(bind.isFinishing());
            number.setText(attempt[0]);
            click(bind.findViewById(R.id.bind_card));
            Backend.idleUntil(() -> popupText() != null);
            assertEquals(attempt[1], popupText());
            popupClick(R.id.tv_second);
        }
        // The wallet shows three cards after binding and the other user's card keeps its owner.
        assertTrue(bind.isFinishing());
        RecyclerView cards = wallet.findViewById(R.id.rv_cards);
        Backend.idleUntil(() -> cards.getAdapter().getItemCount() == 3);
        State state = Backend.state();
        synchronized (state) {
            assertEquals("13800000002", J.s(card(state, "8000000000000004"), "username"));
            assertEquals(USER, J.s(card(state, "8000000000000002"), "username"));
        }
    }

    /**
     * Pick an amount, then the card to top up (the user has two active cards); the order is
     * in the stand-in, WeChat answers unpaid, the card's money stays.
     */
    @Test
    public void rechargeACard() {
        App.signIn(USER);
        State state = Backend.state();
        synchronized (state) {
            // Giving card 0002 to the user makes two active cards, so the recharge asks which one
            // to top up.
            card(state, "8000000000000002").addProperty("username", USER);
        }
        MainActivity main = home(5);
        RecyclerView entries = (RecyclerView) mine(main, R.id.mine_dynamic_recyclerView);
        // Row 2 of the Mine list is the recharge entry; more than 8 rows means the list has loaded
        // far enough to bind it.
        Backend.idleUntil(() -> entries.getAdapter() != null && entries.getAdapter().getItemCount() > 8);
        click(row(entries, 2).findViewById(R.id.relativeLayout));
        ReChargeCenterActivity center = App.next(main, ReChargeCenterActivity.class);
        RecyclerView amounts = center.findViewById(R.id.rv_recharge_list);
        Backend.idleUntil(() -> amounts.getAdapter() != null);
        assertEquals("送30.00元", text(row(amounts, 1), R.id.recharge_activity));
        click(center.findViewById(R.id.charge));
        // Paying before an amount is chosen is refused.
        assertEquals("请选择充值面额", ShadowToast.getTextOfLatestToast());

        click(row(amounts, 1).findViewById(R.id.recharge_item));
        click(center.findViewById(R.id.charge));
        Backend.idleUntil(() -> popup() != null && popup().isShowing());
        // The card chooser lists the user's active cards, and row 1 is card 0002 with 100.00 on
        // it.
        View second = row(popup().getContentView().findViewById(R.id.rv_cards), 1);
        assertEquals("储值卡（****0002) 余额 ￥100.00", text(second, R.id.text));
        click(second.findViewById(R.id.text));
        SureBuyCardActivity sure = App.next(center, SureBuyCardActivity.class);
        // The 200.00 shown is the amount charged for the chosen top-up.
        assertEquals("需支付200.00元", text(sure, R.id.into_pay));
        click(sure.findViewById(R.id.into_pay));
        // The payment fails, so the order is stored with status 0 and the card keeps its 100.
        waitToast("支付失败");
        synchronized (state) {
            JsonObject order = state.table("cardOrders").get(0);
            assertEquals("8000000000000002", J.s(order, "cardNo"));
            assertEquals(200, J.d(order, "amountMoney"), 0.001);
            assertEquals(0, J.i(order, "status"));
            assertEquals(100, J.d(card(state, "8000000000000002"), "rechargeMoney"), 0.001);
        }
    }

    /** Amounts: a user with no card buys a new one delivered home; the delivery details are checked; Alipay answers unpaid. */
    @Test
    public void aUserWithoutACardBuysANewOne() {
        App.signIn("13800000004");
        MyPacketActivity wallet = wallet(home(5));
        // This user has no card, so the empty wallet view is shown and its pay button leads to
        // buying a card.
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.ll_no_card).getVisibility());
        click(wallet.findViewById(R.id.into_pay));
        ReChargeCenterActivity center = App.next(wallet, ReChargeCenterActivity.class);
        RecyclerView amounts = center.findViewById(R.id.rv_recharge_list);
        Backend.idleUntil(() -> amounts.getAdapter() != null);
        assertEquals("100元河马卡", text(row(amounts, 0), R.id.recharge_activity));
        click(row(amounts, 0).findViewById(R.id.recharge_item));
        click(center.findViewById(R.id.charge));
        Backend.idleUntil(() -> shadowOf(center).peekNextStartedActivity() != null);
        SureBuyCardActivity sure = App.next(center, SureBuyCardActivity.class);
        EditText phone = sure.findViewById(R.id.delivery_phone);
        assertEquals("滨江一号-8-1-1201", ((EditText) sure.findViewById(R.id.et_delivery_address)).getText().toString());
        // A five-digit phone number is refused before any order is made.
        phone.setText("12345");
        click(sure.findViewById(R.id.into_pay));
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());

        phone.setText("13900000004");
        click(sure.findViewById(R.id.rb_zfb));
        click(sure.findViewById(R.id.into_pay));
        waitToast("支付失败");
        State state = Backend.state();
        synchronized (state) {
            JsonObject order = state.table("cardOrders").get(0);
            // The order has an empty card number since the card does not exist yet, and the failed
            // Alipay payment gives the user no card.
            assertEquals("", J.s(order, "cardNo"));
            assertEquals("13900000004", J.s(order, "phone"));
            assertEquals("赵六", J.s(order, "consignee"));
            assertTrue(state.where("cards", c -> J.s(c, "username").equals("13800000004")).isEmpty());
        }
    }

    /** A card's records, newest first, ten a page; scrolling to the end loads the next page. */
    @Test
    public void aCardsRecords() {
        App.signIn(USER);
        State state = Backend.state();
        synchronized (state) {
            // Eight spending records for CARD are added with money 1.0 to 8.0 and ids 10 to 17.
            for (int i = 0; i < 8; i++) {
                state.table("cardRecords").add(J.o("id", 10 + i, "cardNo", CARD, "type", 1, "money", 1.0 + i,
                        "balanceMoney", 200 - i, "description", "商户消费", "orderNo", "M" + i, "createTime", System.currentTimeMillis()));
            }
        }
        MyPacketActivity wallet = wallet(home(5));
        click(row(wallet.findViewById(R.id.rv_cards), 0).findViewById(R.id.card_detail));
        RechargeDetailActivity records = App.next(wallet, RechargeDetailActivity.class);
        RecyclerView list = ((LoadMoreRecyclerView) records.findViewById(R.id.recyclerView)).getView();
        Backend.idleUntil(() -> list.getAdapter() != null);
        // The first page holds ten rows.
        assertEquals(10, list.getAdapter().getItemCount());
        // The top row is the record with money 8.0, shown as spending with a minus sign.
        assertEquals("-8.00", text(row(list, 0), R.id.detail_money));

        // Scrolling far past the end triggers the next page; twelve rows in all means four rows
        // come from records already in the state, the last of them a 300.00 top-up.
        list.scrollBy(0, 10000);
        Backend.idleUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("+300.00", text(row(list, 11), R.id.detail_money));
    }

    /** The payment code page of the user; the POS pushes pop their dialogs, "not enough money" leads to recharge. */
    @Test
    public void myPaymentCodeAndThePosPushes() {
        App.signIn(USER);
        MainActivity main = home(5);
        click(mine(main, R.id.mine_type_first_mySign_rl));
        Backend.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        PaymentCodeActivity code = App.next(main, PaymentCodeActivity.class);
        assertEquals(NetUrlV2.PAYMENT_CODE + USER, url(code, R.id.webView));

        // A push of type 2 shows its message, and closing it must make the code page call
        // refresh() in its web view.
        EventBus.getDefault().post(new EventOrderPos("2", "付款成功", "您已付款23.5元"));
        assertEquals("您已付款23.5元", popupText());
        popupClick(R.id.tv_second);
        assertEquals("javascript:refresh()", url(code, R.id.webView));

        // A push of type 1 shows a dialog with both buttons; its second button opens recharge and
        // closes the code page.
        EventBus.getDefault().post(new EventOrderPos("1", "付款失败", "河马卡余额不足"));
        assertEquals(View.VISIBLE, popup().getContentView().findViewById(R.id.tv_first).getVisibility());
        popupClick(R.id.tv_second);
        App.next(code, ReChargeCenterActivity.class);
        assertTrue(code.isFinishing());
    }

    /** The merchant's code read from a picture; the merchant and its coupons load; paying by card lowers the card's money. */
    @Test
    public void scanAMerchantCodeAndPayByCard() throws Exception {
        App.signIn(USER);
        ScanQrCodeActivity scan = scanner();
        // The QR code holds AES-encrypted JSON with the merchant account and price; the album pick
        // makes the scanner decode it from the image.
        pick(scan, png(QRCodeEncoder.syncEncodeQRCode(Aes.encrypt("{\"account\":\"m001\",\"price\":\"30\"}"), 400)));
        Backend.idleUntil(() -> shadowOf(scan).peekNextStartedActivity() != null);
        MerchantPayActivity pay = merchantPay(scan);
        assertEquals("￥30", text(pay, R.id.mc_final_cost));
        // The pay screen finds one coupon for merchant m001.
        assertEquals("有1张优惠券可用", text(pay, R.id.mc_discount_money));

        payBy(pay, 2);
        Backend.idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        App.next(pay, SuccessActV2.class);
        State state = Backend.state();
        synchronized (state) {
            JsonObject order = state.table("merchantOrders").get(0);
            assertEquals(1, J.i(order, "orderStatus"));
            assertEquals(4, J.i(order, "payment"));
            // Paying 30 with the card is stored as payment 4 and status 1, leaving 200 - 30 = 170
            // on it.
            assertEquals(170, J.d(card(state, CARD), "rechargeMoney") + J.d(card(state, CARD), "balanceMoney"), 0.001);
        }
    }

    /** A code that is not ours, lacks the price, or names no merchant finds nothing; a picture without a code neither. */
    @Test
    public void aBadOrForeignCodeFindsNoMerchant() throws Exception {
        App.signIn(USER);
        ScanQrCodeActivity scan = scanner();
        // Three codes that must fail alike: plain text that was never encrypted, an encrypted code
        // with no price, and an unknown merchant.
        for (String code : new String[]{"https://example.com/pay?m001", Aes.encrypt("{\"account\":\"m001\"}"),
                Aes.encrypt("{\"account\":\"m404\",\"price\":\"9\"}")}) {
            // Toasts are cleared each round so the wait sees this code's toast and not the
            // previous one.
            ShadowToast.reset();
            scan.onScanQRCodeSuccess(code);
            Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("未找到有效信息", ShadowToast.getTextOfLatestToast());
        }
        // An empty bitmap contains no QR code, so nothing is looked up and no screen opens.
        pick(scan, png(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        waitToast("未发现二维码");
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    /**
     * Amounts and coupons: nothing is ordered before a pay way is chosen; the coupon picked on the
     * coupon page lowers the price shown, the order's amount and what the card pays.
     */
    @Test
    public void aCouponLowersWhatTheCardPays() {
        App.signIn(USER);
        ScanQrCodeActivity scan = scanner();
        scan.onScanQRCodeSuccess(Aes.encrypt("{\"account\":\"m001\",\"price\":\"30\"}"));
        Backend.idleUntil(() -> shadowOf(scan).peekNextStartedActivity() != null);
        MerchantPayActivity pay = merchantPay(scan);
        // Paying before choosing a pay way must not create an order; the single order counted at
        // the end shows this.
        click(pay.findViewById(R.id.btn_pay));

        click(pay.findViewById(R.id.mc_discount_money));
        OrderCanUsedCouponsActivity coupons = App.next(pay, OrderCanUsedCouponsActivity.class);
        assertEquals(NetUrlV2.MERCHANT_CAN_USED_CPUPONS + "?account=m001&userName=" + USER, url(coupons, R.id.webView));
        // The coupon page reports coupon 2 worth 3, which closes it and lowers 30 to 27.0.
        App.bridge(coupons).changeCoupon("{\"id\":\"2\",\"price\":\"3\"}");
        assertTrue(coupons.isFinishing());
        assertEquals("￥27.0", text(pay, R.id.mc_final_cost));
        // no coupon puts the full price back; the coupon is then chosen again
        click(pay.findViewById(R.id.mc_discount_money));
        // An empty id with price 0 removes the coupon, bringing back the full price and the coupon
        // count.
        App.bridge(App.next(pay, OrderCanUsedCouponsActivity.class)).changeCoupon("{\"id\":\"\",\"price\":\"0\"}");
        assertEquals("￥30", text(pay, R.id.mc_final_cost));
        assertEquals("有1张优惠券可用", text(pay, R.id.mc_discount_money));
        click(pay.findViewById(R.id.mc_discount_money));
        App.bridge(App.next(pay, OrderCanUsedCouponsActivity.class)).changeCoupon("{\"id\":\"2\",\"price\":\"3\"}");
        assertEquals("￥27.0", text(pay, R.id.mc_final_cost));

        payBy(pay, 2);
        Backend.idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        State state = Backend.state();
        synchronized (state) {
            // Only one merchant order exists, so none of the coupon changes created one.
            assertEquals(1, state.table("merchantOrders").size());
            JsonObject order = state.table("merchantOrders").get(0);
            assertEquals(27, J.d(order, "finalCost"), 0.001);
            assertEquals(1, J.i(order, "orderStatus"));
            assertTrue(state.find("userCoupons", "couponId", 2).get("used").getAsBoolean());
            // The card pays the 27 after the coupon: 200 - 27 = 173, and coupon 2 is marked used.
            assertEquals(173, J.d(card(state, CARD), "rechargeMoney") + J.d(card(state, CARD), "balanceMoney"), 0.001);
        }
    }

    /**
     * Too little money: a card that holds less than the price is refused at once and offers to
     * recharge; a card emptied meanwhile is refused by the stand-in, and nothing is paid.
     */
    @Test
    public void tooLittleMoneyOnTheCard() {
        App.signIn(USER);
        ScanQrCodeActivity scan = scanner();
        scan.onScanQRCodeSuccess(Aes.encrypt("{\"account\":\"m001\",\"price\":\"200.01\"}"));
        Backend.idleUntil(() -> shadowOf(scan).peekNextStartedActivity() != null);
        MerchantPayActivity pay = merchantPay(scan);
        // 200.01 is more than the 200.00 on the first card, so choosing it is refused at once with
        // a recharge offer.
        click(row(pay.findViewById(R.id.recyclerView), 2).findViewById(R.id.pay_way_item));
        assertEquals("河马卡余额不足，是否前去充值？", popupText());
        popupClick(R.id.tv_second);
        App.next(pay, MyPacketActivity.class);
        // Pressing pay after the refusal creates no order; the count of 1 below comes from the
        // second screen only.
        click(pay.findViewById(R.id.btn_pay));

        scan.onScanQRCodeSuccess(Aes.encrypt("{\"account\":\"m001\",\"price\":\"50\"}"));
        Backend.idleUntil(() -> shadowOf(scan).peekNextStartedActivity() != null);
        MerchantPayActivity pay2 = merchantPay(scan);
        State state = Backend.state();
        synchronized (state) {
            // The card is emptied to 10 after the pay screen has loaded, so the screen still sees
            // enough money and only the backend can refuse.
            card(state, CARD).addProperty("rechargeMoney", 10);
            card(state, CARD).addProperty("balanceMoney", 0);
        }
        // The backend refuses the 50 payment: the order stays at status 0 and the card keeps its
        // 10.
        payBy(pay2, 2);
        waitToast("余额不足");
        assertNull(shadowOf(pay2).getNextStartedActivity());
        synchronized (state) {
            assertEquals(1, state.table("merchantOrders").size());
            assertEquals(0, J.i(state.table("merchantOrders").get(0), "orderStatus"));
            assertEquals(10, J.d(card(state, CARD), "rechargeMoney"), 0.001);
        }
    }

    // ------------------------------------------------------------------ helpers

    private static MyPacketActivity wallet(MainActivity main) {
        // Opens the wallet from the Mine tab's wallet entry.
        click(mine(main, R.id.mine_packet));
        MyPacketActivity wallet = App.next(main, MyPacketActivity.class);
        RecyclerView cards = wallet.findViewById(R.id.rv_cards);
        // The wallet is ready either when the card list has an adapter or when the empty view
        // shows for a user with no card.
        Backend.idleUntil(() -> cards.getAdapter() != null || wallet.findViewById(R.id.ll_no_card).getVisibility() == View.VISIBLE);
        return wallet;
    }

    /** The scanner as the market tab's scan icon opens it. */
    private static ScanQrCodeActivity scanner() {
        MainActivity main = home(3);
        // The view with id title_back on the market tab is the scan icon.
        click(fragment(main, MainFragment.class).getView().findViewById(R.id.title_back));
        return App.next(main, ScanQrCodeActivity.class);
    }

    /** The pay screen the scanner opened, with the user's cards and the merchant's coupons in. */
    private static MerchantPayActivity merchantPay(ScanQrCodeActivity scan) {
        MerchantPayActivity pay = App.next(scan, MerchantPayActivity.class);
        RecyclerView ways = pay.findViewById(R.id.recyclerView);
        TextView coupons = pay.findViewById(R.id.mc_discount_money);
        // Waits for the pay ways and for the coupon label, which is filled once the merchant's
        // coupons arrive.
        Backend.idleUntil(() -> ways.getAdapter() != null && coupons.getText().length() > 0);
        return pay;
    }

    /** Chooses the pay way in the given row (0 WeChat, 1 Alipay, 2.. the cards) and pays. */
    private static void payBy(MerchantPayActivity pay, int row) {
        // Choosing the way and pressing pay are two separate clicks; without the first, pay
        // creates no order.
        click(row(pay.findViewById(R.id.recyclerView), row).findViewById(R.id.pay_way_item));
        click(pay.findViewById(R.id.btn_pay));
    }

    /** The user picks the picture in the album: the album stand-in's system picker answers with the file. */
    private static void pick(ScanQrCodeActivity scan, File picture) {
        // The album button starts the system picker, which pickPhoto answers with the file.
        click(scan.findViewById(R.id.albumLayout));
        pickPhoto(picture);
    }

    private static JsonObject card(State state, String cardNo) {
        // Looks up the card row by its number; callers hold the state's lock.
        return state.find("cards", "cardNo", cardNo);
    }

    private static View row(View list, int position) {
        RecyclerView rv = (RecyclerView) list;
        // Scrolls the row into view and lays it out, since RecyclerView has no view holder for
        // rows out of view.
        rv.scrollToPosition(position);
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String popupText() {
        PopupWindow popup = popup();
        // Gives null when there is no popup or it is hidden, so waits can poll until a notice
        // appears.
        return popup == null || !popup.isShowing() ? null : text(popup.getContentView(), R.id.tv_content);
    }

    private static void popupClick(int button) {
        click(popup().getContentView().findViewById(button));
    }
}
