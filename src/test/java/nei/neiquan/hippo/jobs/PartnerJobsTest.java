/*
 * Drives the partner, customer-service, Mine-tab and splash-ad screens end to end under
 * Robolectric, and checks both what the screens show and what lands in the shared Backend state.
 * Each test signs a user in, walks from the home screen through clicks, JavaScript-bridge calls or
 * dialogs, and reads rows back from the state tables. The helpers at the bottom wrap the repeated
 * steps: reaching a Mine row once its list has loaded, filling the application and withdrawal
 * forms, and reading the notice popup. Every read or write of the state happens inside a block
 * synchronized on it, because the app's requests reach that same object while the test waits.
 */
package nei.neiquan.hippo.jobs;

import static nei.neiquan.hippo.App.find;
import static nei.neiquan.hippo.App.first;
import static nei.neiquan.hippo.App.follow;
import static nei.neiquan.hippo.App.fragment;
import static nei.neiquan.hippo.App.home;
import static nei.neiquan.hippo.App.idle;
import static nei.neiquan.hippo.App.item;
import static nei.neiquan.hippo.App.popup;
import static nei.neiquan.hippo.App.popupText;
import static nei.neiquan.hippo.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nei.neiquan.hippo.App;
import nei.neiquan.hippo.JobTest;
import nei.neiquan.hippo.Backend;
import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.AdDetailActivity;
import nei.neiquan.hippo.activity.ChatActivity;
import nei.neiquan.hippo.activity.CommunityPartnerActivity;
import nei.neiquan.hippo.activity.CustomerAndHelpActivity;
import nei.neiquan.hippo.activity.DefaultHtmlActivity;
import nei.neiquan.hippo.activity.GetCashActivity;
import nei.neiquan.hippo.activity.GetCashDetail;
import nei.neiquan.hippo.activity.MainActivity;
import nei.neiquan.hippo.activity.PartnerApplyActivityNew;
import nei.neiquan.hippo.activity.PartnerDetailActivity;
import nei.neiquan.hippo.activity.SplashActivity;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.backend.J;
import nei.neiquan.hippo.backend.State;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.EditTextCount;
import nei.neiquan.hippo.fragment.MineTribeFragVT;
import nei.neiquan.hippo.sql.ShoppingCartManager;
import nei.neiquan.hippo.webview.Js2JavaMethond;

/** The partner, customer service, the Mine tab and the splash ad. */
@RunWith(RobolectricTestRunner.class)
public class PartnerJobsTest extends JobTest {

    /**
     * Bridge payload for the withdrawal form: 500 available and a 100 minimum, so the form's
     * accepted range is 100 to 500 inclusive, as the limits test checks.
     */
    private static final String CASH = "{\"availableCash\":500.0,\"minCash\":100.0,\"code\":\"P13800000002\"}";

    /**
     * A user with no partner row opens the application form from Mine row 0 rather than the
     * dashboard, and the submitted form becomes a pending row in the partners table.
     */
    @Test
    public void applicationToBecomeAPartnerIsStored() {
        App.signIn("13800000001");
        MainActivity main = home(5);
        mineItem(main, 0).performClick();
        PartnerApplyActivityNew form = follow(main, PartnerApplyActivityNew.class);
        // The phone field starts filled with the signed-in username; the test only types the name,
        // the reason and the district.
        assertEquals("13800000001", ((EditText) form.findViewById(R.id.et_tel)).getText().toString());
        // District index 1 in the picker is expected to come back as 滨江区 both on the form and in
        // the stored row.
        submit(form, 1);
        assertEquals("滨江区", text(form, R.id.tv_area));
        assertEquals("提交成功", popupText(R.id.tv_title));
        JsonObject stored = applications("13800000001").get(0);
        assertEquals("滨江区", J.s(stored, "district"));
        assertEquals("河马花园", J.s(stored, "community"));
        // A new application is stored with approvalStatus 0, the same value the next test uses for
        // a pending application.
        assertEquals(0, J.i(stored, "approvalStatus"));
    }

    /**
     * One user's partner row is moved through each approval and partner status by editing the
     * state directly, and each tap on Mine row 0 must bring up the matching notice instead of
     * opening a screen.
     */
    @Test
    public void partnerStatesLeadToTheirNotices() {
        App.signIn("13800000001");
        MainActivity main = home(5);
        State state = Backend.state();
        synchronized (state) {
            // The row is put straight into the partners table, so the first notice depends on no
            // form being submitted.
            state.table("partners").add(J.o("id", 2, "username", "13800000001", "approvalStatus", 0, "partnerStatus", 0));
        }
        assertEquals("您的合伙人申请正在审批中", partnerNotice(main));
        // Approval status 2 with a reason shows that reason in the failure notice.
        setApplication(2, "资料不全", 0);
        assertEquals("失败原因:资料不全", partnerNotice(main));
        // The second button of the failure notice reopens the application form, and submitting it
        // adds a second row instead of updating the first, hence the count of 2.
        popup().getContentView().findViewById(R.id.tv_second).performClick();
        submit(follow(main, PartnerApplyActivityNew.class), 0);
        assertEquals(2, applications("13800000001").size());
        // From here setApplication edits the newer row; approval 1 combined with partner status 1
        // and then 2 yields the frozen notice and then the abnormal one.
        setApplication(1, "", 1);
        assertEquals("您的合伙人身份已被冻结，请联系管理员 0571-88886666", partnerNotice(main));
        setApplication(1, "", 2);
        assertEquals("您的合伙人身份异常,请联系管理员 0571-88886666", partnerNotice(main));
        synchronized (state) {
            // With no partner areas left, the area notice wins even though the user still has an
            // approved row.
            state.table("partnerAreas").clear();
        }
        assertEquals("该地区尚未开通合伙人功能", partnerNotice(main));
        // The notice taps never start an activity; the only started activity, the reapplication
        // form, was already taken by follow.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * User ...02 already has partner data, so Mine row 0 opens the web dashboard, whose JavaScript
     * interface named "android" is called here the way the page would call it.
     */
    @Test
    public void partnerDashboardFiltersSharesAndOpensDetails() {
        App.signIn("13800000002");
        CommunityPartnerActivity page = partnerPage();
        WebView web = page.findViewById(R.id.webView);
        // The dashboard URL carries the username and the city as query parameters.
        assertEquals(NetUrlV2.COMMUNITY_PARTNER + "?username=13800000002&city=杭州市", shadowOf(web).getLastLoadedUrl());
        Js2JavaMethond js = (Js2JavaMethond) shadowOf(web).getJavascriptInterface("android");

        // After the page reports type 3, the filter goes through the year dialog; picker index 1
        // must reach the page as type "4" with value "2018" in a queryBillboard call.
        js.changePartner("{\"type\":3}");
        page.findViewById(R.id.img_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.billboard_year).performClick();
        first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class).setValue(1);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        String call = shadowOf(web).getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:queryBillboard('{") && call.contains("\"type\":\"4\"")
                && call.contains("\"value\":\"2018\""));

        // shareType "2" must pick the WeChat moments platform, and the relative shareUrl is
        // prefixed with the H5 base URL before sharing.
        js.shareInfo("{\"shareType\":\"2\",\"shareTitle\":\"河马合伙人\",\"shareContent\":\"邀你加入\",\"shareUrl\":\"hehuoren_share.html?code=P13800000002\"}");
        // The share runs through the main looper, so the platform, URL and toast are only in place
        // after idling.
        idle();
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.getLastShare().getPlatform());
        assertEquals(NetUrlV2.BASE_H5_URL + "hehuoren_share.html?code=P13800000002", ShareAction.getLastShare().getMedia().toUrl());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // A relative detail URL is likewise prefixed with the H5 base URL, and the title from the
        // payload becomes the screen title.
        js.toPartnerDetail("{\"url\":\"store_detail.html?id=1\",\"title\":\"河马生鲜\"}");
        PartnerDetailActivity detail = App.next(page, PartnerDetailActivity.class);
        assertEquals("河马生鲜", text(detail, R.id.tv_title));
        assertEquals(NetUrlV2.BASE_H5_URL + "store_detail.html?id=1",
                shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /**
     * A valid withdrawal asks for the password, opens the result screen, stores the application
     * and lowers the partner's available cash.
     */
    @Test
    public void withdrawalRechecksThePasswordAndIsStored() {
        App.signIn("13800000002");
        CommunityPartnerActivity page = partnerPage();
        GetCashActivity form = cashForm(page);
        assertEquals("本次账户内最多可提现金额500.0元", text(form, R.id.tv_max_cash));
        withdraw(form, "150", "123456");
        GetCashDetail detail = follow(form, GetCashDetail.class);
        // The card number 6222021234567894 is shown with only its first four and last four digits.
        assertEquals("6222******7894", text(detail, R.id.tv_card_name));
        assertEquals("150", text(detail, R.id.tv_get_cash));
        State state = Backend.state();
        synchronized (state) {
            assertEquals(150.0, J.d(state.table("cashApplications").get(0), "price"), 0);
            assertEquals("6222021234567894", J.s(state.table("cashApplications").get(0), "bankCard"));
            // 500 available minus the 150 withdrawn leaves 350 in the partners row.
            assertEquals(350.0, J.d(state.find("partners", "username", "13800000002"), "availableCash"), 0);
        }
        // Finishing the result screen must reload the dashboard's web view exactly once.
        detail.findViewById(R.id.tv_finish).performClick();
        idle();
        assertEquals(1, shadowOf((WebView) page.findViewById(R.id.webView)).getReloadInvocations());
    }

    /**
     * Amounts outside the form's limits are refused locally before any password prompt, a wrong
     * password is refused, and a backend that has less money than the form believed refuses as
     * well.
     */
    @Test
    public void withdrawalAmountMustBeWithinLimitsAndThePasswordRight() {
        App.signIn("13800000002");
        GetCashActivity form = cashForm(partnerPage());
        // "." cannot be parsed as an amount, 50 is under the 100 minimum, and 500.5 is over the
        // 500 maximum from CASH.
        withdraw(form, ".", null);
        assertEquals("请输入正确的提现金额", ShadowToast.getTextOfLatestToast());
        withdraw(form, "50", null);
        assertEquals("最低提现金额为100.0元", ShadowToast.getTextOfLatestToast());
        withdraw(form, "500.5", null);
        assertEquals("本次最多提现金额为500.0元", ShadowToast.getTextOfLatestToast());
        // None of the three refused amounts may open the password popup.
        assertTrue(popup() == null || !popup().isShowing());
        withdraw(form, "150", "654321");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // After the wrong password nothing is stored and the available cash stays at 500, as the
        // block below checks.
        assertNull(shadowOf(form).getNextStartedActivity());
        State state = Backend.state();
        synchronized (state) {
            assertTrue(state.table("cashApplications").isEmpty());
            assertEquals(500.0, J.d(state.find("partners", "username", "13800000002"), "availableCash"), 0);
            // the backend refuses what the form allowed
            state.find("partners", "username", "13800000002").addProperty("availableCash", 100);
        }
        // The form still holds 500 from CASH, so 150 passes locally, and the refusal comes from
        // the backend's 100.
        withdraw(form, "150", "123456");
        assertEquals("可提现金额不足", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    /**
     * The help centre lists the problems table and opens each article by id, online service opens
     * a chat with the configured service account, and phone service hands the number to the
     * dialer.
     */
    @Test
    public void customerServiceAndHelpCentre() {
        App.signIn("13800000001");
        // Reuses the chat login from the message tests before the chat screen can be opened.
        MessageJobsTest.hxLogin("13800000001");
        State state = Backend.state();
        synchronized (state) {
            state.table("problems").add(J.o("id", 4, "title", "积分怎么用？"));
            // Ten problems are added here, ids 4 to 13; the list waits for 13 entries, so three
            // come from rows already in the state.
            for (int id = 5; id <= 13; id++) {
                state.table("problems").add(J.o("id", id, "title", "问题" + id));
            }
        }
        MainActivity main = home(5);
        mineItem(main, 8).performClick();
        CustomerAndHelpActivity help = App.next(main, CustomerAndHelpActivity.class);
        assertEquals("0571-88886666", text(help, R.id.tv_phone));
        Backend.idleUntil(() -> ((RecyclerView) help.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 13);
        item(help.findViewById(R.id.recyclerView), "积分怎么用？").performClick();
        DefaultHtmlActivity article = App.next(help, DefaultHtmlActivity.class);
        // The article URL is the help-detail prefix followed by the problem's id, 4 for the row
        // clicked.
        assertEquals(NetUrlV2.CUSTOMER_HELP_DETAIL + "4",
                shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadedUrl());

        help.findViewById(R.id.ll_online_service).performClick();
        assertEquals("kefu_hemahuayuan", App.next(help, ChatActivity.class).getIntent().getStringExtra("userId"));
        help.findViewById(R.id.ll_phone_service).performClick();
        // The dialer intent is checked as recorded by Robolectric, since no dialer app runs.
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88886666", dial.getDataString());
    }

    /**
     * The Mine header and list must combine data from several sources: the user row, the
     * community, unread chat messages and the local shopping cart.
     */
    @Test
    public void mineTabShowsTheAccountOverview() {
        App.signIn("13800000001");
        MessageJobsTest.hxLogin("13800000001");
        // One received chat message is expected to make the unread badge read "1".
        EMClient.getInstance().chatManager().receiveMessage(EMMessage.createTxtReceiveMessage("你好", "13800000002"));
        State state = Backend.state();
        synchronized (state) {
            state.user("13800000001").addProperty("growthValue", 1200);
        }
        // A single cart row is enough for the cart badge to be shown.
        ShoppingCartManager.getInstance(RuntimeEnvironment.getApplication()).insertGood("1", 2, "1");
        MainActivity main = home(5);
        View mine = fragment(main, MineTribeFragVT.class).getView();
        // Waiting on the level text ensures the user data has arrived; growth value 1200 maps to
        // 黄金会员 here, and 1000 does in the points tests.
        Backend.idleUntil(() -> "黄金会员".equals(((TextView) mine.findViewById(R.id.level)).getText().toString()));
        assertEquals("张三", ((TextView) mine.findViewById(R.id.mine_user_name)).getText().toString());
        assertEquals("河马花园", ((TextView) mine.findViewById(R.id.title_title)).getText().toString());
        assertEquals("1", ((TextView) mine.findViewById(R.id.message_count)).getText().toString());
        assertTrue(mine.findViewById(R.id.mine_num_shopCar).isShown());
        assertEquals("河马花园南门河马生活馆", ((TextView) mineItem(main, 9).findViewById(R.id.item_tv)).getText().toString());
        // The community's service phone, online-service account, life hall and delivery time are
        // also written to user preferences for other screens to read.
        assertEquals("0571-88886666", HemaApplication.userPreference.get("PHONE_CUSTOMER"));
        assertEquals("kefu_hemahuayuan", HemaApplication.userPreference.get("ONLINE_CUSTOMER"));
        assertEquals("河马花园南门河马生活馆", HemaApplication.userPreference.get("LIFE_HALL"));
        assertEquals("下单后2小时内送达", HemaApplication.userPreference.get("DELIVERY_TIME"));
    }

    /**
     * Once a community has an ad configured, the splash screen opens the ad page first; only its
     * back button leads on to the home screen.
     */
    @Test
    public void splashOpensTheCommunitysAdThenTheHomeScreen() {
        App.signIn("13800000001");
        State state = Backend.state();
        synchronized (state) {
            // The ad is attached to community 5, and its URL is what the ad page must load.
            state.community(5).add("ad", J.o("url", Backend.url() + "h5/ad_zhongqiu.html", "title", "中秋团购"));
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AdDetailActivity ad = follow(splash, AdDetailActivity.class);
        assertEquals(Backend.url() + "h5/ad_zhongqiu.html", shadowOf((WebView) ad.findViewById(R.id.webView)).getLastLoadedUrl());
        // A key other than back must leave the ad page open.
        ad.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(ad.isFinishing());
        ad.findViewById(R.id.tv_back).performClick();
        assertTrue(ad.isFinishing());
        // Leaving the ad is expected to pass 3 as intent_to_main_loc to the home screen.
        assertEquals(3, App.next(ad, MainActivity.class).getIntent().getIntExtra("intent_to_main_loc", -1));
    }

    // ------------------------------------------------------------------ helpers

    /** The row of the Mine tab's feature list at that position, once the community info is in. */
    private static View mineItem(MainActivity main, int position) {
        // The list only exists after the Mine fragment's view has been created.
        RecyclerView list = fragment(main, MineTribeFragVT.class).getView().findViewById(R.id.mine_dynamic_recyclerView);
        // Ten rows means the community info has loaded; before that the positions used by the
        // tests would point at other rows.
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // RecyclerView binds only rows in view, so the row is scrolled in and laid out before its
        // view holder is asked for; otherwise the holder would be null.
        list.scrollToPosition(position);
        idle();
        // The click target is the row's relativeLayout, not the item view itself.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.relativeLayout);
    }

    /** The partner's dashboard, from Mine list item 0. */
    private static CommunityPartnerActivity partnerPage() {
        // Only a user with partner data gets the dashboard from row 0; a user without one gets the
        // application form.
        MainActivity main = home(5);
        mineItem(main, 0).performClick();
        return follow(main, CommunityPartnerActivity.class);
    }

    /** The withdrawal form, as the dashboard page opens it through the bridge. */
    private static GetCashActivity cashForm(CommunityPartnerActivity page) {
        WebView web = page.findViewById(R.id.webView);
        ((Js2JavaMethond) shadowOf(web).getJavascriptInterface("android")).getCash(CASH);
        // getCash on the bridge opens the withdrawal form with the limits taken from the payload.
        return App.next(page, GetCashActivity.class);
    }

    /** Fills the withdrawal form with the amount and, when a password is given, confirms with it. */
    private static void withdraw(GetCashActivity form, String amount, String password) {
        ((EditText) form.findViewById(R.id.et_name)).setText("李四");
        ((EditText) form.findViewById(R.id.et_tel)).setText("13800000002");
        ((EditText) form.findViewById(R.id.et_card_num)).setText("6222021234567894");
        ((EditText) form.findViewById(R.id.et_input_cash)).setText(amount);
        // A null password stops after the commit, which fits the locally refused amounts, since
        // they show their toast without a popup.
        form.findViewById(R.id.tv_commit).performClick();
        if (password != null) {
            View dialog = popup().getContentView();
            ((EditText) dialog.findViewById(R.id.et_input_pwd)).setText(password);
            // Clearing toasts first means the wait below ends on a toast raised by this confirm
            // and not on an older one.
            ShadowToast.reset();
            dialog.findViewById(R.id.tv_confirm).performClick();
            // The confirm's outcome is asynchronous: either a toast for a refusal or the started
            // result screen for success.
            Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(form).peekNextStartedActivity() != null);
        }
    }

    /** Fills the application form (the district picked by its index) and submits it. */
    private static void submit(PartnerApplyActivityNew form, int district) {
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        ((EditTextCount) form.findViewById(R.id.et_reason)).setText("热心邻里事务，想为小区做点事");
        // The district picker is a dialog that appears once the areas have loaded, so the test
        // waits for it to show.
        form.findViewById(R.id.area).performClick();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        first(picker, NumberPicker.class).setValue(district);
        find(picker, "确定").performClick();
        form.findViewById(R.id.commit).performClick();
        // Submission ends when the result popup shows; the callers read its title or go on from
        // it.
        Backend.idleUntil(() -> popup() != null && popup().isShowing());
    }

    /** Clicks Mine list item 0 and returns the text of the notice that comes up. */
    private static String partnerNotice(MainActivity main) {
        // The popup that was current before the tap is kept so that the wait below only ends on a
        // newly created notice and not on one still showing.
        PopupWindow before = popup();
        mineItem(main, 0).performClick();
        Backend.idleUntil(() -> popup() != before && popup().isShowing());
        return popupText(R.id.tv_content);
    }

    /**
     * Writes the approval and partner status of the user's latest application, so a reapplication
     * is the row that changes.
     */
    private static void setApplication(int approvalStatus, String reason, int partnerStatus) {
        State state = Backend.state();
        synchronized (state) {
            // The last row of the username filter is taken as the newest one.
            JsonObject last = applications("13800000001").get(applications("13800000001").size() - 1);
            last.addProperty("approvalStatus", approvalStatus);
            last.addProperty("approvalReason", reason);
            last.addProperty("partnerStatus", partnerStatus);
        }
    }

    private static List<JsonObject> applications(String username) {
        State state = Backend.state();
        synchronized (state) {
            // The filtered list is taken while holding the state's lock; its rows are later
            // changed by setApplication while it holds that lock again.
            return state.where("partners", a -> J.s(a, "username").equals(username));
        }
    }
}
