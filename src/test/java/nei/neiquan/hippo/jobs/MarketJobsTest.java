/*
 * Drives the market tab's browsing flows by calling the web-view bridge as its h5 pages would and
 * checking which screens open, which URLs load and what the backend and local database hold
 * afterwards. The helpers marketPage, loaded, page and pull are shared with MarketBuyJobsTest,
 * which builds its sale pages on them. page turns an h5 path into a full backend URL, loaded reads
 * back the last URL a web view was asked to load, and pull runs the swipe-to-refresh listener
 * directly. Every test signs in first and opens the market tab with home(3).
 */
package nei.neiquan.hippo.jobs;

import static nei.neiquan.hippo.App.bridge;
import static nei.neiquan.hippo.App.click;
import static nei.neiquan.hippo.App.fragment;
import static nei.neiquan.hippo.App.home;
import static nei.neiquan.hippo.App.text;
import static nei.neiquan.hippo.App.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.bingoogolapple.badgeview.BGABadgeRadioButton;
import nei.neiquan.hippo.App;
import nei.neiquan.hippo.JobTest;
import nei.neiquan.hippo.Backend;
import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.EasyFastTrackActivity;
import nei.neiquan.hippo.activity.MainActivity;
import nei.neiquan.hippo.activity.SearchGoodActivity;
import nei.neiquan.hippo.activity.SearchViewActivity;
import nei.neiquan.hippo.activity.ToolsActivity;
import nei.neiquan.hippo.activity.TransparentSecondActivity;
import nei.neiquan.hippo.activity.UnTransparentSecondActivity;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.backend.State;
import nei.neiquan.hippo.customview.FluidLayout;
import nei.neiquan.hippo.customview.dialog.CouponDialog;
import nei.neiquan.hippo.customview.dialog.ShareDialog;
import nei.neiquan.hippo.fragment.MainFragment;
import nei.neiquan.hippo.fragment.ShopCarFragment;
import nei.neiquan.hippo.sql.ShoppingCart;
import nei.neiquan.hippo.sql.ShoppingCartManager;

/**
 * Market home, its sub-pages with search and share, search, adding to the cart and the quick
 * channel, from the market tab. The h5 pages run no script here: the tests
 * check the URLs loaded and call the bridge as the pages do.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest extends JobTest {

    static {
        // Starts the backend once per class load, before any test or helper reads Backend.url or
        // the state.
        Backend.start();
    }

    /** The market tab's page. */
    static WebView marketPage(MainActivity main) {
        // The web view sits inside MainFragment's view, so the fragment must already be attached,
        // which home(3) arranges.
        return fragment(main, MainFragment.class).getView().findViewById(R.id.scroll_web_view);
    }

    static String loaded(WebView webView) {
        // Robolectric records the URL only; no page content is loaded or run, so tests compare
        // strings.
        return shadowOf(webView).getLastLoadedUrl();
    }

    static String page(String path) {
        // Prefixes the backend base with "h5/": for example, "mx_index.html" becomes Backend.url()
        // + "h5/mx_index.html".
        return Backend.url() + "h5/" + path;
    }

    /** The swipe layout's own listener, as a pull-down gesture ends. */
    static void pull(SwipeRefreshLayout swipe) {
        try {
            // The listener is a private field of the support-library SwipeRefreshLayout and is
            // reached by reflection; if the field is not found, the test fails at this point.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an unchecked exception, so the test errors instead of
            // silently not refreshing.
            throw new IllegalStateException(e);
        }
    }

    /** The market tab shows the community's home page, the coupon pop-up, the message badge and refreshes. */
    @Test
    public void marketHome() {
        App.signIn("13800000001");
        MainActivity main = home(3);
        View tab = fragment(main, MainFragment.class).getView();
        WebView web = marketPage(main);
        // The market page carries both the community id and the user name as query parameters.
        assertEquals(page("mx_index.html?communityId=5&userName=13800000001"), loaded(web));

        // the user's coupons of the community (not the merchant's) pop up
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CouponDialog);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        // Exactly one coupon is expected in the dialog's list for this user.
        assertEquals(1, list.getAdapter().getItemCount());

        // a chat message raises the message badge
        final TextView badge = tab.findViewById(R.id.message_count);
        // The badge starts hidden, which makes the later VISIBLE check show that the message
        // raised it.
        assertEquals(View.GONE, badge.getVisibility());
        // A text message from another user is injected through the chat client's receive path, as
        // if it had arrived.
        EMClient.getInstance().chatManager().receiveMessage(EMMessage.createTxtReceiveMessage("你好", "13800000002"));
        Backend.idleUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        pull(tab.findViewById(R.id.swipe_layout));
        // The refresh listener must reload the market web view once.
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    /** A store page opens in its own screen with search; a goods page from it shares through Umeng. */
    @Test
    public void subPageWithSearchAndShare() {
        App.signIn("13800000001");
        MainActivity main = home(3);
        String store = page("mx_store.html?storeId=1");
        // Tag 4 opens the opaque sub-page screen with the given title.
        bridge(marketPage(main)).openNewPage("{\"tag\":4,\"url\":\"" + store + "\",\"title\":\"河马生鲜\"}");
        UnTransparentSecondActivity sub = App.next(main, UnTransparentSecondActivity.class);
        WebView web = sub.findViewById(R.id.webView);
        assertEquals(store, loaded(web));
        assertEquals("河马生鲜", text(sub, R.id.tv_title));
        click(sub.findViewById(R.id.title_right));
        // The search icon on the sub-page's title bar opens the search screen; the intent is
        // consumed here.
        assertEquals(SearchViewActivity.class.getName(), shadowOf(sub).getNextStartedActivity().getComponent().getClassName());

        String goods = page("mx_goodsdetail.html?id=1");
        bridge(web).openNewPage("{\"tag\":3,\"url\":\"" + goods + "\",\"title\":\"\"}");
        TransparentSecondActivity detail = App.next(sub, TransparentSecondActivity.class);
        WebView detailWeb = detail.findViewById(R.id.webView);
        assertEquals(goods, loaded(detailWeb));
        // The share details are pushed before the share icon is tapped, so the dialog has title
        // and picture to send.
        bridge(detailWeb).sendShare("{\"shareTitle\":\"土鸡蛋 30枚\",\"shareContent\":\"农家散养\",\"sharePicUrl\":\""
                + Backend.url() + "oss/goods/1.png\"}");
        click(detail.findViewById(R.id.iv_right));
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        click(share.findViewById(R.id.share_circle));
        ShareAction sent = ShareAction.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, sent.getPlatform());
        // The shared link is the goods URL with "&share=share" added; "&" is used because the URL
        // already has "?id=1".
        assertEquals(goods + "&share=share", sent.getMedia().toUrl());
        assertEquals("土鸡蛋 30枚", sent.getMedia().getTitle());
        waitToast("分享成功");
    }

    /** Hot words from the stand-in, a tapped or typed word opens the results page and stays in the history. */
    @Test
    public void search() {
        App.signIn("13800000001");
        MainActivity main = home(3);
        click(fragment(main, MainFragment.class).getView().findViewById(R.id.rl_search));
        SearchViewActivity search = App.next(main, SearchViewActivity.class);
        final FluidLayout hot = search.findViewById(R.id.recommend_fluidLayout);
        // Hot words load from the backend asynchronously; five are expected, and history is hidden
        // while empty.
        Backend.idleUntil(() -> hot.getChildCount() == 5);
        assertEquals(View.GONE, search.findViewById(R.id.rl_history).getVisibility());

        // The second hot word is the one the expected URL encodes as 牛奶.
        click(hot.getChildAt(1));
        SearchGoodActivity result = App.next(search, SearchGoodActivity.class);
        // Uri.encode percent-encodes the Chinese search word, so the comparison matches the app's
        // encoded URL.
        assertEquals(page("mx_search.html?comunityId=5&searchName=" + Uri.encode("牛奶") + "&userName=13800000001"),
                loaded(result.findViewById(R.id.webView)));
        ((EditText) search.findViewById(R.id.et_searchName)).setText("大米");
        click(search.findViewById(R.id.rl_search));
        result = App.next(search, SearchGoodActivity.class);
        assertEquals(page("mx_search.html?comunityId=5&searchName=" + Uri.encode("大米") + "&userName=13800000001"),
                loaded(result.findViewById(R.id.webView)));

        // the results screen searches again by itself
        ((EditText) result.findViewById(R.id.et_searchName)).setText("苹果");
        // Searching again from the results screen reloads the same screen's web view instead of
        // opening a new one.
        click(result.findViewById(R.id.tv_search));
        assertEquals(page("mx_search.html?comunityId=5&searchName=" + Uri.encode("苹果") + "&userName=13800000001"),
                loaded(result.findViewById(R.id.webView)));

        // history, newest first, until it is deleted
        search = Robolectric.buildActivity(SearchViewActivity.class).setup().get();
        FluidLayout history = search.findViewById(R.id.history_fluidLayout);
        assertEquals("大米", ((TextView) history.getChildAt(0)).getText().toString());
        assertEquals("牛奶", ((TextView) history.getChildAt(1)).getText().toString());
        // Only the two searches made from the search screen are in the history; the word searched
        // from the results screen is not.
        assertEquals(2, history.getChildCount());
        click(search.findViewById(R.id.img_delete));
        // Deleting clears the search table in the DAO session, not just the views.
        assertEquals(0, HemaApplication.getInstance().getDaoSession().getRecSearchDao().count());
        assertEquals(View.GONE, search.findViewById(R.id.rl_history).getVisibility());
    }

    /** A store page adds goods: the server cart (the page's own call), the local cart, the tab-4 badge and the cart pages follow. */
    @Test
    public void addToCart() {
        App.signIn("13800000001");
        MainActivity main = home(3);
        final BGABadgeRadioButton cartTab = main.findViewById(R.id.rb_four);
        // The cart badge appears once the backend count arrives and starts at 3.
        Backend.idleUntil(cartTab::isShowBadge);
        assertEquals("3", cartTab.getBadgeViewHelper().getBadgeText());
        click(cartTab);
        WebView cartPage = fragment(main, ShopCarFragment.class).getView().findViewById(R.id.webView);
        assertEquals(page("mx_shopCar.3.html?communityId=5&userName=13800000001"), loaded(cartPage));
        // Switches back to the market tab so marketPage can find its web view again.
        click(main.findViewById(R.id.rb_three));

        String store = page("mx_storeGoods.html?storeId=1");
        bridge(marketPage(main)).openNewPage("{\"tag\":2,\"url\":\"" + store + "\",\"title\":\"河马生鲜\"}");
        TransparentSecondActivity storePage = App.next(main, TransparentSecondActivity.class);
        WebView web = storePage.findViewById(R.id.webView);
        // This row stands for the server-side cart add that the page itself would have made.
        State state = Backend.state();
        synchronized (state) {
            JsonObject row = new JsonObject();
            row.addProperty("id", 3);
            row.addProperty("username", "13800000001");
            row.addProperty("communityId", 5);
            row.addProperty("goodsId", 3);
            row.addProperty("count", 2);
            state.table("cart").add(row);
        }
        // the page's JSON carries each good of the store under its id
        bridge(web).postGoodsInfo("{\"storeId\":\"1\",\"goodsInfo\":{\"3\":{\"goodsId\":3,\"count\":2,\"price\":29.9,\"name\":\"红富士苹果 5斤\"},"
                + "\"1\":{\"goodsId\":1,\"count\":1,\"price\":9.9,\"name\":\"\"}}}");
        bridge(web).addShopCar(2);
        // The badge moves from 3 to 5, the added row's count of 2 on top of the earlier total.
        Backend.idleUntil(() -> "5".equals(cartTab.getBadgeViewHelper().getBadgeText()));
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // Adding to the cart reloads both the store page and the cart tab's page once each.
        assertEquals(1, shadowOf(cartPage).getReloadInvocations());
        List<ShoppingCart> local = ShoppingCartManager.getInstance(main).queryShoppingList();
        assertEquals(2, local.size());
        // The local cart keeps the entries in the order checked here: goods 3 with count 2, then
        // goods 1.
        assertEquals("3", local.get(0).getGoodId());
        assertEquals(2, (int) local.get(0).getCount());
        assertEquals("1", local.get(1).getGoodId());

        // the count the app kept is the stand-in's
        final BGABadgeRadioButton again = home(3).findViewById(R.id.rb_four);
        Backend.idleUntil(() -> again.isShowBadge() && "5".equals(again.getBadgeViewHelper().getBadgeText()));
    }

    /** The quick channel opens its page in its own screen. */
    @Test
    public void quickChannel() {
        App.signIn("13800000001");
        MainActivity main = home(3);
        // The bridge gets a relative path, and the app resolves it against the h5 base, as the
        // assertion below shows.
        bridge(marketPage(main)).kuaisutongdao("{\"url\":\"mx_kuaisutongdao.html?communityId=5\",\"title\":\"快速通道\"}");
        EasyFastTrackActivity fast = App.next(main, EasyFastTrackActivity.class);
        assertEquals(page("mx_kuaisutongdao.html?communityId=5"), loaded(fast.findViewById(R.id.webView)));
        assertEquals("快速通道", text(fast, R.id.tv_title));
    }

    /** The sub-page tags of openNewPage: each opens its screen with the page's URL. */
    @Test
    public void openNewPageTagsPickTheirScreens() {
        App.signIn("13800000001");
        MainActivity main = home(3);
        // Entry tag - 1 is the screen expected for each tag from 1 to 9; a new tag needs both an
        // entry here and a larger loop bound.
        Class<?>[] screens = {UnTransparentSecondActivity.class, TransparentSecondActivity.class, TransparentSecondActivity.class,
            UnTransparentSecondActivity.class, UnTransparentSecondActivity.class, UnTransparentSecondActivity.class,
            UnTransparentSecondActivity.class, TransparentSecondActivity.class, ToolsActivity.class};
        for (int tag = 1; tag <= 9; tag++) {
            String json = "{\"tag\":" + tag + ",\"url\":\"" + page("p" + tag + ".html") + "\",\"title\":\"t\"}";
            bridge(marketPage(main)).openNewPage(json);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals("tag " + tag, screens[tag - 1].getName(), started.getComponent().getClassName());
            // Each screen receives the exact JSON string that openNewPage was given, as its "data"
            // extra.
            assertEquals(json, started.getStringExtra("data"));
        }
        // Each loop pass consumed one intent, so null here means no tag started a second screen.
        assertTrue(shadowOf(main).getNextStartedActivity() == null);
    }
}
