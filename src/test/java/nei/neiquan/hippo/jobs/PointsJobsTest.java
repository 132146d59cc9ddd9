/*
 * Checks the Mine-tab entries for daily sign-in, points, member level and coupons: each tap must
 * open a web page whose URL carries the signed-in user, and calls on each page's bridge must close
 * or refresh the right screens. Backend settings and user fields are changed inside a block
 * synchronized on the state before the screens read them. The mine and url helpers are also used
 * by the wallet tests.
 */
package nei.neiquan.hippo.jobs;

import static nei.neiquan.hippo.App.bridge;
import static nei.neiquan.hippo.App.click;
import static nei.neiquan.hippo.App.fragment;
import static nei.neiquan.hippo.App.home;
import static nei.neiquan.hippo.App.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import nei.neiquan.hippo.App;
import nei.neiquan.hippo.JobTest;
import nei.neiquan.hippo.Backend;
import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.DefaultHtmlActivity;
import nei.neiquan.hippo.activity.MainActivity;
import nei.neiquan.hippo.activity.MyCouponActivity;
import nei.neiquan.hippo.activity.MyIntegralActivity;
import nei.neiquan.hippo.activity.MyUserLevelActivity;
import nei.neiquan.hippo.backend.State;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.fragment.MainFragment;
import nei.neiquan.hippo.fragment.MineTribeFragVT;

/** Daily sign-in, my points, my member level, my coupons; all from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class PointsJobsTest extends JobTest {

    private static final String USER = "13800000001";

    /** Sign-in only opens while the stand-in has it switched on; signing in makes the market page reload its state. */
    @Test
    public void signInOpensTheSignPageAndRefreshesTheMarket() {
        App.signIn(USER);
        State state = Backend.state();
        synchronized (state) {
            // Sign-in is switched off in the backend config before the home screen loads.
            state.config.addProperty("signOn", false);
        }
        MainActivity main = home(5);
        click(mine(main, R.id.sign_get_jifen));
        // The switch is read from the backend, so the refusal toast appears only after idling, not
        // directly after the click.
        Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("签到功能还未开启，敬请期待！", ShadowToast.getTextOfLatestToast());
        // With sign-in off, no screen may open.
        assertNull(shadowOf(main).getNextStartedActivity());

        synchronized (state) {
            state.config.addProperty("signOn", true);
        }
        click(mine(main, R.id.sign_get_jifen));
        // With the switch on, the same tap opens the sign page once the backend has answered.
        Backend.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        MyIntegralActivity sign = App.next(main, MyIntegralActivity.class);
        assertEquals(NetUrlV2.MY_SING + "?username=" + USER, url(sign, R.id.webView));

        // A sign-in reported by the page must make the market tab's web view call reloadQianDao,
        // so its sign-in state is refreshed.
        bridge(sign).qiandao("{}");
        idle();
        WebView market = fragment(main, MainFragment.class).getView().findViewById(R.id.scroll_web_view);
        assertEquals("javascript:reloadQianDao('json')", shadowOf(market).getLastLoadedUrl());
    }

    /** The points page of the user, and its right button opens the talent ranking. */
    @Test
    public void myPointsAndTheTalentRanking() {
        App.signIn(USER);
        MainActivity main = home(5);
        click(mine(main, R.id.mine_type_first_myIntegral_rl));
        MyIntegralActivity points = App.next(main, MyIntegralActivity.class);
        assertEquals(NetUrlV2.MY_INTEGRAL + "?username=" + USER, url(points, R.id.webView));

        // The top-right button of the points page opens the talent ranking as a generic HTML page.
        click(points.findViewById(R.id.tv_right));
        DefaultHtmlActivity ranking = App.next(points, DefaultHtmlActivity.class);
        assertEquals("达人榜", ((TextView) ranking.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(NetUrlV2.INTEGRAL_TALENT_LIST + "?username=" + USER, url(ranking, R.id.webView));
    }

    /** The Mine header names the level the user's growth value reaches; tapping it opens the level page. */
    @Test
    public void myMemberLevel() {
        App.signIn(USER);
        State state = Backend.state();
        synchronized (state) {
            // Growth value 1000 is expected to make the header read 黄金会员.
            state.user(USER).addProperty("growthValue", 1000);
        }
        MainActivity main = home(5);
        TextView level = (TextView) mine(main, R.id.level);
        // The level is filled in asynchronously, so the wait ends on any text ending in 会员 before
        // the exact level is compared.
        Backend.idleUntil(() -> level.getText().toString().endsWith("会员"));
        assertEquals("黄金会员", level.getText().toString());

        click(level);
        MyUserLevelActivity page = App.next(main, MyUserLevelActivity.class);
        // The level page URL is the level prefix with the username appended, with no parameter
        // name.
        assertEquals(NetUrlV2.LEVEL_USER + USER, url(page, R.id.webView));
    }

    /** The coupon page of the user's community; its "逛逛商家" button closes it and opens the market tab. */
    @Test
    public void myCoupons() {
        App.signIn(USER);
        MainActivity main = home(5);
        click(mine(main, R.id.mine_type_first_partner_rl));
        MyCouponActivity coupons = App.next(main, MyCouponActivity.class);
        // The coupon URL names the user and community 5.
        assertEquals(NetUrlV2.MY_COUPON + "?userName=" + USER + "&communityId=5", url(coupons, R.id.webView));

        // goShop from the coupon page must close it and start the home screen with
        // intent_to_main_loc 3.
        bridge(coupons).goShop("{}");
        assertTrue(coupons.isFinishing());
        assertEquals(3, shadowOf(coupons).getNextStartedActivity().getIntExtra("intent_to_main_loc", 0));
    }

    /**
     * Finds a view in the Mine fragment by id; the fragment's view must already exist.
     */
    static View mine(MainActivity main, int id) {
        return fragment(main, MineTribeFragVT.class).getView().findViewById(id);
    }

    /**
     * Returns the last URL the web view loaded, which also covers javascript: calls made into the
     * page.
     */
    static String url(Activity activity, int webViewId) {
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }
}
