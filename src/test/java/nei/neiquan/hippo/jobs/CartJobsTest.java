/*
 * Job tests for the device-side shopping cart, driven through the home screen's market WebView
 * bridge and the cart and settle screens. deviceCart posts goods through
 * Js2JavaMethond.postGoodsInfo, opens the cart from the Mine tab, and waits until every posted
 * line shows. The row helpers lay out the ExpandableListView themselves so that its child views
 * exist before they are searched. stored reads the greenDAO ShoppingCart table directly, which
 * checks that on-screen changes are written to the device.
 */
package nei.neiquan.hippo.jobs;

import static nei.neiquan.hippo.App.bridge;
import static nei.neiquan.hippo.App.click;
import static nei.neiquan.hippo.App.fragment;
import static nei.neiquan.hippo.App.home;
import static nei.neiquan.hippo.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import nei.neiquan.hippo.App;
import nei.neiquan.hippo.JobTest;
import nei.neiquan.hippo.Backend;
import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.MainActivity;
import nei.neiquan.hippo.activity.OrderSettleActivityV2;
import nei.neiquan.hippo.activity.ShopCarActivityV2;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.fragment.MainFragment;
import nei.neiquan.hippo.sql.ShoppingCart;
import nei.neiquan.hippo.webview.Js2JavaMethond;

/**
 * The cart kept on the device (greenDAO): goods put in by the market page, shown with the
 * stand-in's current prices, stock and limits from the Mine tile, settled through
 * OrderSettleActivityV2; and the rules of ShoppingCartBiz the screen rests on (sums, carriage a
 * store, selection, quantity limits).
 */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest extends JobTest {

    static {
        // This runs once when the class loads, before any test.
        Backend.start();
    }

    @Test
    public void deviceCartFromTheMineTileShowsTodaysPricesAndSettles() {
        App.signIn("13800000001");
        ShopCarActivityV2 cart = deviceCart(new int[][]{{1, 2}, {4, 1}});
        // Two eggs at 25.8 plus one paper at 19.9 give 71.5, and the carriage adds 8.0.
        assertEquals("￥71.5", text(cart, R.id.totalMoney));
        assertEquals("￥8.0", text(cart, R.id.totalCarriage));
        assertEquals("2", count(cart, "土鸡蛋 30枚"));

        cart.findViewById(R.id.confirmPay).performClick();
        OrderSettleActivityV2 settle = App.next(cart, OrderSettleActivityV2.class);
        assertTrue(cart.isFinishing());
        assertEquals("￥71.5", text(settle, R.id.tv_order_goodsTotalMoney));
        assertEquals("土鸡蛋 30枚", text(settle, R.id.tv_goodsName));
        assertEquals("×2", text(settle, R.id.tv_goodsNum));
        settle.findViewById(R.id.rb_delivery).performClick();
        // Choosing delivery adds the carriage: 71.5 + 8.0 = 79.5, which is also the placed order's
        // finalCost.
        assertEquals("79.5", text(settle, R.id.tv_order_totalMoney));
        assertEquals("￥8.0", text(settle, R.id.tv_order_sendMoney));

        // the order is placed; WeChat's stand-in answers unpaid
        click(settle.findViewById(R.id.tv_order_toSettle));
        App.waitToast("支付失败");
        List<JsonObject> orders = App.rows("orders", "username", "13800000001");
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals(0, order.get("orderStatus").getAsInt());
        assertEquals(79.5, order.get("finalCost").getAsDouble(), 0.001);
        // WeChat payment fails, so the newest order for the user stays at status 0 with its two
        // detail lines.
        assertEquals(2, order.getAsJsonArray("orderDetails").size());
    }

    @Test
    public void cartSumsCarriageAStoreSelectionAndQuantityLimits() {
        App.signIn("13800000001");
        // apples: 5 wanted, 2 in stock; milk: at its limit of 5
        ShopCarActivityV2 cart = deviceCart(new int[][]{{1, 2}, {3, 5}, {2, 5}, {4, 1}});
        // Five apples were posted, but the stock of 2 caps both the screen and the stored count.
        assertEquals("2", count(cart, "红富士苹果 5斤"));
        assertEquals(2, stored(3));
        // After the eggs go up, the total rises by one egg price: 330.8 + 25.8 = 356.6.
        assertEquals("￥330.8", text(cart, R.id.totalMoney));

        click(row(cart, "纯牛奶 250ml×12").findViewById(R.id.tv_increase));
        // Milk already at its limit of 5 refuses another with a toast, and its count does not
        // change.
        assertEquals("亲，每人限购5份", ShadowToast.getTextOfLatestToast());
        assertEquals("5", count(cart, "纯牛奶 250ml×12"));
        click(row(cart, "土鸡蛋 30枚").findViewById(R.id.tv_increase));
        assertEquals(3, stored(1));
        assertEquals("￥356.6", text(cart, R.id.totalMoney));

        // without the paper the second store's carriage goes too
        click(row(cart, "抽纸 3层×10包").findViewById(R.id.ivCheckGood));
        // Unchecking the paper removes 19.9 from the total and 3.0 from the carriage, leaving 5.0.
        assertEquals("￥336.7", text(cart, R.id.totalMoney));
        assertEquals("￥5.0", text(cart, R.id.totalCarriage));
        // With one line unchecked, the first select-all checks everything again and the second
        // unchecks everything.
        click(cart.findViewById(R.id.ivSelectAll));
        assertEquals("￥356.6", text(cart, R.id.totalMoney));
        assertEquals("￥8.0", text(cart, R.id.totalCarriage));
        click(cart.findViewById(R.id.ivSelectAll));
        assertEquals("￥0", text(cart, R.id.totalMoney));
        assertEquals("￥0", text(cart, R.id.totalCarriage));
        click(cart.findViewById(R.id.confirmPay));
        // Settling with nothing selected only shows a toast, and no activity is started.
        assertEquals("亲，先选择商品！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(cart).getNextStartedActivity());

        click(row(cart, "抽纸 3层×10包").findViewById(R.id.tv_reduce));
        // Reducing a count of 1 deletes the line both from the device table and from the list.
        assertEquals(0, stored(4));
        assertEquals(3, rows(cart).size());
    }

    /** The goods ({id, count}) put in the cart by the market page, then the cart from the Mine tile. */
    private static ShopCarActivityV2 deviceCart(int[][] goods) {
        MainActivity main = home(3);
        WebView page = fragment(main, MainFragment.class).getView().findViewById(R.id.scroll_web_view);
        Js2JavaMethond market = bridge(page);
        for (int[] g : goods) {
            // The posted price of 1.0 and the empty name do not reach the screen, because the
            // names and totals asserted come from the Backend.
            market.postGoodsInfo("{\"storeId\":\"1\",\"goodsInfo\":{\"" + g[0] + "\":{\"goodsId\":" + g[0]
                    + ",\"count\":" + g[1] + ",\"price\":1.0,\"name\":\"\"}}}");
        }
        click(main.findViewById(R.id.rb_five));
        main.findViewById(R.id.mine_type_first_myShopCar_rl).performClick();
        ShopCarActivityV2 cart = App.next(main, ShopCarActivityV2.class);
        // The cart loads its prices from the Backend, so the method waits until there is one row
        // for each posted goods entry.
        Backend.idleUntil(() -> rows(cart).size() == goods.length);
        return cart;
    }

    /** The goods rows the list shows. */
    private static List<View> rows(ShopCarActivityV2 cart) {
        ExpandableListView list = cart.findViewById(R.id.expandableListView);
        // An unattached list has no children until it is measured and laid out, here 1080 wide and
        // at most 10000 tall.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only goods rows hold tvItemChild, so this skips the group headers.
            if (list.getChildAt(i).findViewById(R.id.tvItemChild) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static View row(ShopCarActivityV2 cart, String name) {
        for (View row : rows(cart)) {
            if (name.equals(((TextView) row.findViewById(R.id.tvItemChild)).getText().toString())) {
                return row;
            }
        }
        // A missing name fails the test here rather than returning null.
        throw new AssertionError("no row " + name);
    }

    private static String count(ShopCarActivityV2 cart, String name) {
        return ((TextView) row(cart, name).findViewById(R.id.tv_goodNum)).getText().toString();
    }

    /** The count the device's cart table holds for the goods, 0 when it has no row. */
    private static int stored(int goodsId) {
        for (ShoppingCart c : HemaApplication.getInstance().getDaoSession().getShoppingCartDao().loadAll()) {
            // goodId is stored as a string, so the id is compared in that form, and the first
            // match wins.
            if (String.valueOf(goodsId).equals(c.getGoodId())) {
                return c.getCount();
            }
        }
        return 0;
    }
}
