/*
 * Drives the market tab's buying flows end to end by calling the web-view bridge the way the h5
 * pages would, then reads the backend rows to check the outcome. salePage opens the flash-sale or
 * group-buy list screen. seckillJson and groupJson build the payloads the pages hand to the
 * bridge. payGroupOrderWith works the group order's pay-way sheet. cardMoney gives card balances
 * to compare before and after a payment. Each test signs in, opens the market tab with home(3) and
 * ends on assertions against screens, toasts and backend tables.
 */
package nei.neiquan.hippo.jobs;

import static nei.neiquan.hippo.App.bridge;
import static nei.neiquan.hippo.App.click;
import static nei.neiquan.hippo.App.home;
import static nei.neiquan.hippo.App.row;
import static nei.neiquan.hippo.App.rows;
import static nei.neiquan.hippo.App.text;
import static nei.neiquan.hippo.App.waitToast;
import static nei.neiquan.hippo.jobs.MarketJobsTest.loaded;
import static nei.neiquan.hippo.jobs.MarketJobsTest.marketPage;
import static nei.neiquan.hippo.jobs.MarketJobsTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nei.neiquan.hippo.App;
import nei.neiquan.hippo.JobTest;
import nei.neiquan.hippo.Backend;
import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.ChooseActivityV2;
import nei.neiquan.hippo.activity.MainActivity;
import nei.neiquan.hippo.activity.MyTuanGouActV2;
import nei.neiquan.hippo.activity.OrderSettleActivityV2;
import nei.neiquan.hippo.activity.OrderToolActivity;
import nei.neiquan.hippo.activity.SeckillActivity;
import nei.neiquan.hippo.activity.SuccessActV2;
import nei.neiquan.hippo.activity.TgOrderPayActivity;
import nei.neiquan.hippo.activity.ToolOrderSuccessActivity;
import nei.neiquan.hippo.activity.ToolsActivity;
import nei.neiquan.hippo.activity.TransparentSecondActivity;
import nei.neiquan.hippo.backend.State;
import nei.neiquan.hippo.customview.dialog.OrderPayWayDialog;

/**
 * A flash-sale buy, a group buy and borrowing tools from the market tab,
 * acting as the h5 pages where they call the bridge, and the rules they rest on: the house-info
 * gate, the stock shortage (9) and the group-buy limit (403).
 */
@RunWith(RobolectricTestRunner.class)
public class MarketBuyJobsTest extends JobTest {

    static {
        // Runs once as the class loads, so the backend that row, rows and page read from is
        // started before any test or helper runs.
        Backend.start();
    }

    /** The list page (type 0 flash sale, 1 group buy) the market opens through toSecKill. */
    static SeckillActivity salePage(MainActivity main, int type, String path) {
        // Uses community 5, which every caller here expects for its signed-in user; houseInfoGate
        // uses the four-argument form with 1.
        return salePage(main, type, path, 5);
    }

    static SeckillActivity salePage(MainActivity main, int type, String path, int community) {
        // The type and the page URL go to toSecKill as a small JSON object, e.g. type 0 and path
        // mx_seckill.html give {"type":0,"url":".../h5/mx_seckill.html"}.
        bridge(marketPage(main)).toSecKill("{\"type\":" + type + ",\"url\":\"" + page(path) + "\"}");
        // App.next returns the screen that main started, so this fails if toSecKill opened
        // anything other than SeckillActivity.
        SeckillActivity sale = App.next(main, SeckillActivity.class);
        // The sale screen must append the community and isRequest=true to the page URL; with
        // community 5 the expected URL ends "?communityId=5&isRequest=true".
        assertEquals(page(path) + "?communityId=" + community + "&isRequest=true", loaded(sale.findViewById(R.id.webView)));
        return sale;
    }

    /** What the flash-sale page sends for `share` of the sale's goods: SeckillBean. */
    static String seckillJson(int share) {
        // Price and goods id come from seckill row 1, so the payload follows whatever the backend
        // holds for that sale.
        JsonObject kill = row("seckills", "id", 1);
        JsonObject bean = new JsonObject();
        bean.add("data", row("goods", "id", kill.get("goodsId").getAsInt()));
        bean.addProperty("killprice", kill.get("price").getAsDouble());
        bean.addProperty("carriage", "0");
        bean.addProperty("share", String.valueOf(share));
        // The total is the kill price times the share; for share 1 it is the kill price itself,
        // and flashSale expects the order's finalCost to be 29.9.
        bean.addProperty("total", String.valueOf(kill.get("price").getAsDouble() * share));
        return bean.toString();
    }

    /** What the group-buy page sends for `share` of group 1: TuanGouBean. */
    static String groupJson(int share) {
        JsonObject group = row("groupBuys", "id", 1);
        JsonObject bean = new JsonObject();
        bean.addProperty("share", String.valueOf(share));
        // Same rule as seckillJson, using the group's currentPrice: share 2 sends twice that
        // price.
        bean.addProperty("total", String.valueOf(group.get("currentPrice").getAsDouble() * share));
        bean.add("data", group);
        return bean.toString();
    }

    /** The pay-way sheet of the group order: 0 WeChat, 1 Alipay, 2.. the user's cards. */
    static void payGroupOrderWith(TgOrderPayActivity pay, int way) {
        // Delivery is chosen before settling, as the user would; the sheet is only awaited after
        // the settle click.
        click(pay.findViewById(R.id.rb_delivery));
        click(pay.findViewById(R.id.tv_order_toSettle));
        // The sheet opens asynchronously, so the test idles the backend until the latest dialog is
        // both the pay-way dialog and showing.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof OrderPayWayDialog
                && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView ways = ShadowDialog.getLatestDialog().findViewById(R.id.pay_way_recyclerView);
        // A RecyclerView creates view holders only after measure and layout, and
        // findViewHolderForAdapterPosition returns null without them; the 1080 by 1920 bounds
        // leave room for the rows used here.
        ways.measure(0, 0);
        ways.layout(0, 0, 1080, 1920);
        click(ways.findViewHolderForAdapterPosition(way).itemView);
    }

    static double cardMoney(String cardNo) {
        JsonObject card = row("cards", "cardNo", cardNo);
        // Recharge and balance money are summed so that a payment shows as a drop in the total,
        // whichever part the card charges.
        return card.get("rechargeMoney").getAsDouble() + card.get("balanceMoney").getAsDouble();
    }

    /** A flash-sale item is bought from the sale page: the order exists unpaid after WeChat answers not paid. */
    @Test
    public void flashSale() {
        App.signIn("13800000001");
        MainActivity main = home(3);
        SeckillActivity sale = salePage(main, 0, "mx_seckill.html");
        assertEquals("限时秒杀", text(sale, R.id.tv_title));
        bridge(sale.findViewById(R.id.webView)).seckillGoods(seckillJson(1));
        OrderSettleActivityV2 settle = App.next(sale, OrderSettleActivityV2.class);
        click(settle.findViewById(R.id.rb_delivery));
        click(settle.findViewById(R.id.tv_order_toSettle));
        // The order is placed before payment, so the failed payment toast is awaited and the order
        // is then checked as created but unpaid.
        waitToast("支付失败");

        List<JsonObject> orders = rows("orders", "username", "13800000001");
        // Takes the user's last order as the new one, which depends on rows returning the table in
        // insertion order.
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals(0, order.get("orderStatus").getAsInt());
        assertEquals(29.9, order.get("finalCost").getAsDouble(), 0.001);
        JsonObject line = order.getAsJsonArray("orderDetails").get(0).getAsJsonObject();
        assertEquals(2, line.get("goodsId").getAsInt());
        assertEquals(1, line.get("seckillId").getAsInt());
        // Afterwards seckill 1 must hold 4 and goods 2 must still hold 20; the flash sale is
        // checked against its own stock, not the goods' stock.
        assertEquals(4, row("seckills", "id", 1).get("inventory").getAsInt());
        assertEquals(20, row("goods", "id", 2).get("inventory").getAsInt());
        // The buy goes through the settle screen directly, and the user's cart must still hold two
        // rows.
        assertEquals(2, rows("cart", "username", "13800000001").size());
    }

    /** A group buy paid with the stored-value card: the group order is forming and the card pays its price. */
    @Test
    public void groupBuyPaidByCard() {
        App.signIn("13800000001");
        MainActivity main = home(3);
        SeckillActivity group = salePage(main, 1, "mx_tuangou.html");
        assertEquals("团购", text(group, R.id.tv_title));
        // Read before the payment so the drop can be measured.
        double before = cardMoney("8000000000000001");
        bridge(group.findViewById(R.id.webView)).tuangouGoods(groupJson(1));
        TgOrderPayActivity pay = App.next(group, TgOrderPayActivity.class);
        // Position 2 is the first of the user's cards on the pay-way sheet.
        payGroupOrderWith(pay, 2);
        // peekNextStartedActivity does not consume the intent, so the loop keeps polling until the
        // success screen is the one started.
        Backend.idleUntil(() -> {
            Intent next = shadowOf(pay).peekNextStartedActivity();
            return next != null && SuccessActV2.class.getName().equals(next.getComponent().getClassName());
        });

        JsonObject order = row("groupOrders", "groupId", 1);
        assertEquals("13800000001", order.get("username").getAsString());
        assertEquals(1, order.get("orderStatus").getAsInt());
        assertEquals(4, order.get("payment").getAsInt());
        // The card total must fall by exactly 138.0 for one share of group 1.
        assertEquals(before - 138.0, cardMoney("8000000000000001"), 0.001);
    }

    /** Tools picked on the tools page are borrowed: the borrow order exists and the tools' stock drops. */
    @Test
    public void borrowTools() {
        App.signIn("13800000001");
        MainActivity main = home(3);
        String tools = page("mx_tools.html?communityId=5");
        // Tag 9 opens the tools screen, matching the last entry of the table in
        // openNewPageTagsPickTheirScreens.
        bridge(marketPage(main)).openNewPage("{\"tag\":9,\"url\":\"" + tools + "\",\"title\":\"便民工具\"}");
        ToolsActivity toolsPage = App.next(main, ToolsActivity.class);
        WebView web = toolsPage.findViewById(R.id.webView);
        assertEquals(tools, loaded(web));
        // Two tools with counts 2 and 1 are sent, so the order screen must show a total of 3 items
        // (2 + 1).
        bridge(web).sendToolsArray("[{\"id\":1,\"name\":\"电钻\",\"count\":2,\"toolTypeId\":1,\"typeName\":\"五金工具\"},"
                + "{\"id\":3,\"name\":\"打气筒\",\"count\":1,\"toolTypeId\":1,\"typeName\":\"五金工具\"}]");
        OrderToolActivity order = App.next(toolsPage, OrderToolActivity.class);
        assertEquals("共计3件", text(order, R.id.tv_total_tool_count));
        ((EditText) order.findViewById(R.id.note)).setText("周末归还");
        click(order.findViewById(R.id.tv_submit));
        // Waits for any next screen; the success screen is checked only after the backend rows.
        Backend.idleUntil(() -> shadowOf(order).peekNextStartedActivity() != null);

        // The unique note typed above is the key used to find this borrow order.
        JsonObject borrowed = row("toolOrders", "note", "周末归还");
        assertEquals("13800000001", borrowed.get("username").getAsString());
        assertEquals("河马花园-1-2-301", borrowed.get("deliveryAddr").getAsString());
        assertEquals(2, borrowed.getAsJsonArray("orderDetails").size());
        // Tool 1 was borrowed twice and tool 3 once; the asserted stock afterwards is 1 and 4.
        assertEquals(1, row("tools", "id", 1).get("inventory").getAsInt());
        assertEquals(4, row("tools", "id", 3).get("inventory").getAsInt());
        ToolOrderSuccessActivity done = App.next(order, ToolOrderSuccessActivity.class);
        click(done.findViewById(R.id.tv_tool_left));
        // The button on the success screen must reload the tools page behind it exactly once.
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    /** Without house info the flash sale and the group buy (from its list page or a sub-page) lead to the verification. */
    @Test
    public void houseInfoGate() {
        // This user has no house info and belongs to community 1, hence the four-argument salePage
        // calls below.
        App.signIn("13800000003");
        MainActivity main = home(3);
        SeckillActivity sale = salePage(main, 0, "mx_seckill.html", 1);
        SeckillActivity group = salePage(main, 1, "mx_tuangou.html", 1);
        bridge(marketPage(main)).openNewPage("{\"tag\":3,\"url\":\"" + page("tuangou_goodsdetail.html?id=1") + "\",\"title\":\"\"}");
        TransparentSecondActivity detail = App.next(main, TransparentSecondActivity.class);
        // Three hosts cover the flash-sale list, the group-buy list and a group-buy detail
        // sub-page opened with tag 3.
        Activity[] hosts = {sale, group, detail};
        for (Activity host : hosts) {
            // Only the flash-sale host sends a seckill payload; the other two send the group-buy
            // payload.
            if (host == sale) {
                bridge(host.findViewById(R.id.webView)).seckillGoods(seckillJson(1));
            } else {
                bridge(host.findViewById(R.id.webView)).tuangouGoods(groupJson(1));
            }
            // The verification prompt is a popup window, so it is read from the application's
            // shadow rather than as a dialog.
            PopupWindow verify = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(verify.isShowing());
            click(verify.getContentView().findViewById(R.id.tv_second));
            Intent next = shadowOf(host).getNextStartedActivity();
            // Choosing the prompt's second action must open ChooseActivityV2 with intent_from_type
            // 6.
            assertEquals(ChooseActivityV2.class.getName(), next.getComponent().getClassName());
            assertEquals(6, next.getIntExtra("intent_from_type", -1));
            // getNextStartedActivity consumes each intent, so null here proves the buy started no
            // other screen.
            assertNull(shadowOf(host).getNextStartedActivity());
        }
    }

    /** A sold-out flash sale: the stand-in answers 9 and the app lists the goods short of stock; no order. */
    @Test
    public void flashSaleSoldOut() {
        App.signIn("13800000001");
        State state = Backend.state();
        // The backend state is edited while its monitor is held, as addToCart also does.
        synchronized (state) {
            state.find("seckills", "id", 1).addProperty("inventory", 0);
        }
        // The order count is taken before the attempt, so the final check does not depend on how
        // many orders the user already has.
        int orders = rows("orders", "username", "13800000001").size();
        MainActivity main = home(3);
        SeckillActivity sale = salePage(main, 0, "mx_seckill.html");
        bridge(sale.findViewById(R.id.webView)).seckillGoods(seckillJson(1));
        OrderSettleActivityV2 settle = App.next(sale, OrderSettleActivityV2.class);
        click(settle.findViewById(R.id.rb_delivery));
        click(settle.findViewById(R.id.tv_order_toSettle));
        // A stock shortage ends in an AlertDialog rather than a toast, so the test idles until one
        // is the latest dialog.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog shortage = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("以下商品库存不足", text(shortage.getWindow().getDecorView(), android.support.v7.appcompat.R.id.alertTitle));
        // The dialog lists the short goods by name, one per item; only the first item is checked.
        assertEquals("纯牛奶 250ml×12", shortage.getListView().getAdapter().getItem(0));
        assertEquals(orders, rows("orders", "username", "13800000001").size());
    }

    /** A group order paid through WeChat stays unpaid; a second one over the group's limit gets 403. */
    @Test
    public void groupBuyUnpaidAndLimit() {
        App.signIn("13800000001");
        MainActivity main = home(3);
        SeckillActivity group = salePage(main, 1, "mx_tuangou.html");
        bridge(group.findViewById(R.id.webView)).tuangouGoods(groupJson(1));
        TgOrderPayActivity pay = App.next(group, TgOrderPayActivity.class);
        // Position 0 is the first pay way on the sheet, the one the test expects to leave the
        // order unpaid.
        payGroupOrderWith(pay, 0);
        Backend.idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // After the failed payment the app moves on to MyTuanGouActV2 and shows the failure toast.
        assertEquals(MyTuanGouActV2.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, row("groupOrders", "groupId", 1).get("orderStatus").getAsInt());

        // the group allows 2 a user: 1 ordered, 2 more are refused
        bridge(group.findViewById(R.id.webView)).tuangouGoods(groupJson(2));
        // The group screen is still the starter, so App.next on it returns the new pay screen for
        // the second order.
        payGroupOrderWith(App.next(group, TgOrderPayActivity.class), 0);
        waitToast("您已达到购买上限");
        // Still one group order for group 1, so the refused attempt created no row.
        assertEquals(1, rows("groupOrders", "groupId", 1).size());
    }
}
