/*
 * Runs the account flows end to end on real screens under Robolectric: update at start, login,
 * register, password reset, community verification, switch and completion, logout and the forced
 * sign-out. Each test starts from App.reset or App.signIn, reaches its first screen through the
 * launcher or App.home, and moves between screens with App.next/follow. It then checks the
 * backend's records, under the state lock, and what the app saved in its preferences and IM
 * client. The helpers here wait on dialogs and toasts through Backend.idleUntil, so each wait
 * fails after 10 s instead of hanging.
 */
package nei.neiquan.hippo.jobs;

import static nei.neiquan.hippo.App.click;
import static nei.neiquan.hippo.App.find;
import static nei.neiquan.hippo.App.follow;
import static nei.neiquan.hippo.App.fragment;
import static nei.neiquan.hippo.App.home;
import static nei.neiquan.hippo.App.started;
import static nei.neiquan.hippo.App.text;
import static nei.neiquan.hippo.App.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;

import java.io.File;
import java.util.Collections;
import java.util.Random;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nei.neiquan.hippo.App;
import nei.neiquan.hippo.JobTest;
import nei.neiquan.hippo.Backend;
import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.ChooseActivityV2;
import nei.neiquan.hippo.activity.ChooseCommuntyActV2;
import nei.neiquan.hippo.activity.ForgetPasswordActivity;
import nei.neiquan.hippo.activity.ForgetPwdActivityV2;
import nei.neiquan.hippo.activity.LoginActivity;
import nei.neiquan.hippo.activity.LoginActivityV2;
import nei.neiquan.hippo.activity.MainActivity;
import nei.neiquan.hippo.activity.RegisterActivity;
import nei.neiquan.hippo.activity.SetPasswordActivity;
import nei.neiquan.hippo.activity.SettingActivityV2;
import nei.neiquan.hippo.activity.SplashActivity;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.backend.Aes;
import nei.neiquan.hippo.backend.J;
import nei.neiquan.hippo.customview.dialog.UpdateVersionDialog;
import nei.neiquan.hippo.fragment.MineTribeFragVT;
import nei.neiquan.hippo.update.DownloadService;
import nei.neiquan.hippo.utils.AESCoder;

/**
 * Update, log in, register, reset the password, verify/switch/complete the
 * community, log out and the sign-out on a login elsewhere, from where the running app starts each.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends JobTest {

    static {
        // Sets the backend URL property before any app class that reads it is loaded.
        Backend.start();
    }

    // ------------------------------------------------------------------ helpers (also for ProfileJobsTest)

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The last dialog of the class shown, once one shows (others, as the market's coupons, may be above). */
    static <T extends Dialog> T dialog(final Class<T> type) {
        // The lambda cannot assign a local variable, so the match is kept in a one-element array.
        final Dialog[] found = new Dialog[1];
        Backend.idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Later dialogs in the shown list overwrite earlier matches, so the last showing
                // one of the type wins. Dialogs that are shown but already dismissed are ignored.
                found[0] = type.isInstance(d) && d.isShowing() ? d : found[0];
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Clicks the view showing the text (a picker's 确定) in the last dialog that shows one, once one does. */
    static void press(final String label) {
        // The match is on the whole text, so a label that only contains the given text is not
        // pressed.
        click(inDialog(v -> v instanceof TextView && label.equals(((TextView) v).getText().toString())));
    }

    /** The view that passes the test in the last dialog showing one, once one does. */
    static View inDialog(final Predicate<View> test) {
        final View[] found = new View[1];
        Backend.idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Only showing dialogs are searched. As in dialog(), a match in a later dialog
                // replaces one found earlier.
                View v = d.isShowing() ? find(d.getWindow().getDecorView(), test) : null;
                found[0] = v != null ? v : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Types the phone, asks for a code and returns the code the stand-in "sent by SMS". */
    static String sms(Activity a, int phoneId, String phone, int buttonId) {
        type(a, phoneId, phone);
        // showedToast looks at every toast since the last reset. Without this reset, a success
        // toast from an earlier request would satisfy the wait at once.
        ShadowToast.reset();
        click(a, buttonId);
        waitToast("验证码发送成功，注意查收");
        // verifyCodes holds one code per phone, so a later request replaces it; the value returned
        // is the code the backend issued last.
        return Backend.smsCode(phone);
    }

    /** The old login screen, as logout and the sign-out notice open it. */
    static LoginActivity oldLogin() {
        // It is built without an intent, as the logout and sign-out paths start it with no extras
        // these tests rely on.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    static JsonObject user(String phone) {
        // The backend's server threads change the state too, so the record is read under its lock.
        synchronized (Backend.state()) {
            return Backend.state().user(phone);
        }
    }

    static String pref(String key) {
        return HemaApplication.userPreference.get(key);
    }

    /** What the launcher opens, once it knows. */
    static Intent launch() {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peek leaves the intent in place, and the following get removes it, so a later check on
        // this splash sees no leftover start.
        Backend.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The login screen as the launcher opens it without a saved user. */
    static LoginActivityV2 launcher() {
        Intent login = launch();
        assertEquals(LoginActivityV2.class.getName(), login.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivityV2.class, login).setup().get();
    }

    static void logIn(Activity login, String phone, String pwd) {
        type(login, R.id.login_et_phone, phone);
        type(login, R.id.login_et_pwd, pwd);
        click(login, R.id.login_btn);
    }

    /** Picks the first district, its first community and unit 甲/1 with the given building and house. */
    static void verify(ChooseActivityV2 choose, String building, String house) {
        // The area picker opens as a dialog; confirming it without scrolling keeps its first
        // entry.
        click(choose, R.id.choose_area_linear);
        press("确定");
        click(choose, R.id.choose_village_linear);
        final ChooseCommuntyActV2 list = App.next(choose, ChooseCommuntyActV2.class);
        final RecyclerView rv = list.findViewById(R.id.recyclerView);
        // The community list is filled from a backend answer, so the first row exists only after
        // it arrives.
        Backend.idleUntil(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
        click(rv.getChildAt(0).findViewById(R.id.community_name));
        // Tapping a row sets the list's result and finishes it; Robolectric does not hand that
        // result back by itself.
        assertTrue(list.isFinishing());
        // The request intent names the same component as the one choose started for a result. That
        // lets the result be matched and passed to choose's onActivityResult.
        shadowOf(choose).receiveResult(new Intent(choose, ChooseCommuntyActV2.class), shadowOf(list).getResultCode(),
                shadowOf(list).getResultIntent());
        type(choose, R.id.buildingEt, building);
        click(choose, R.id.choose_unit_linear);
        // The unit picker is confirmed on its first entry, which the house assertions later read
        // as 甲/1.
        press("确定");
        type(choose, R.id.houseEt, house);
        click(choose, R.id.next);
    }

    // ------------------------------------------------------------------ jobs

    /** A forced update at start downloads the apk from the server, showing the progress. */
    @Test
    public void forcedUpdateDownloadsTheApk() {
        App.signIn("13800000001");
        // Random(1) yields the same 50000 bytes on every run, so the downloaded file can be
        // compared by length.
        byte[] apk = new byte[50000];
        new Random(1).nextBytes(apk);
        // forceUpdate 2 is the forced case here; optionalUpdateAndSettingsCheck publishes 1 for
        // the optional one.
        publish(2, apk);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch()).setup().get();
        final UpdateVersionDialog update = dialog(UpdateVersionDialog.class);
        // In the forced case the first button is hidden, so the download is the only way out of
        // the dialog.
        assertEquals(View.GONE, update.findViewById(R.id.tv_first).getVisibility());
        click(update.findViewById(R.id.tv_second));
        Intent download = shadowOf(HemaApplication.getInstance()).getNextStartedService();
        // Robolectric does not run started services, so the DownloadService is built from the
        // captured intent and its command run by hand, with flags 0 and start id 1.
        Robolectric.buildIntentService(DownloadService.class, download).create().startCommand(0, 1);
        final TextView progress = update.findViewById(R.id.tv_second);
        // The second button doubles as the progress label, so its text reaching 100% marks the end
        // of the download.
        Backend.idleUntil(() -> "100%".equals(progress.getText().toString()));
        Intent install = started();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent's file must hold every byte the backend served.
        assertEquals(apk.length, new File(install.getData().getPath()).length());
        // -1 means no tab was ever checked: while the forced update is pending, the home screen
        // does not reach its tab selection.
        assertEquals(-1, main.mRg_main.getCheckedRadioButtonId());
    }

    /** An optional update can wait; Settings shows it and sends the apk link to the browser. */
    @Test
    public void optionalUpdateAndSettingsCheck() {
        App.signIn("13800000001");
        // The apk is never fetched in this test, so its ten bytes are not checked.
        publish(1, new byte[10]);
        MainActivity main = home(5);
        UpdateVersionDialog update = dialog(UpdateVersionDialog.class);
        click(update.findViewById(R.id.tv_first));
        // The first button dismisses an optional update and leaves the app usable.
        assertFalse(update.isShowing());
        click(fragment(main, MineTribeFragVT.class).getView().findViewById(R.id.title_back));
        final SettingActivityV2 settings = App.next(main, SettingActivityV2.class);
        // check_version turns visible only once the version answer arrives, so the click below
        // waits for it.
        Backend.idleUntil(() -> settings.findViewById(R.id.check_version).getVisibility() == View.VISIBLE);
        click(settings, R.id.ll_version);
        click(dialog(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent browser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser receives the downloadUrl exactly as publish stored it.
        assertEquals(Backend.url() + "oss/apk/hippo-2.7.0.apk", browser.getDataString());
    }

    /** The server offers version 2.7.0 with the given forceUpdate and its apk in the image store. */
    private static void publish(int forceUpdate, byte[] apk) {
        synchronized (Backend.state()) {
            // config.add puts the version entry in the backend's config list.
            Backend.state().config.add("version", J.o("latestVersion", "2.7.0", "forceUpdate", forceUpdate,
                    "downloadUrl", Backend.url() + "oss/apk/hippo-2.7.0.apk", "description", "新版本"));
            // The file key is the part of downloadUrl after "oss/", so the backend serves these
            // bytes at that URL.
            Backend.state().files.put("apk/hippo-2.7.0.apk", apk);
        }
    }

    /** The launcher's login screen logs a user in: profile saved, IM signed in, the market tab. */
    @Test
    public void logInFromTheLoginScreen() {
        // Only reset, no signIn, so the launcher finds no saved user and opens the login screen.
        App.reset();
        LoginActivityV2 login = launcher();
        logIn(login, "13800000001", "123456");
        Intent main = follow(login, MainActivity.class).getIntent();
        // 3 is the market tab that a successful login opens.
        assertEquals(3, main.getIntExtra("intent_to_main_loc", 0));
        assertTrue(login.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The profile fields come from the seeded user record and were written to preferences by
        // the login itself.
        assertEquals("张三", pref("nickName"));
        assertEquals(5, HemaApplication.userPreference.getInt("communityId"));
        assertEquals("西湖区", pref("district"));
        assertEquals("301", pref("houseName"));
        assertEquals("13800000001", EMClient.getInstance().getCurrentUser());
    }

    /** A new phone number gets a code, registers, then verifies its community. */
    @Test
    public void registerAndVerifyCommunity() {
        App.reset();
        LoginActivityV2 login = launcher();
        // sms runs first and requests the code, whose value is then typed into the code field.
        type(login, R.id.register_et_verCode, sms(login, R.id.register_et_phone, "13900000009", R.id.register_getVerCode));
        type(login, R.id.register_et_pwd, "abc123");
        click(login, R.id.register_btn);
        ChooseActivityV2 choose = follow(login, ChooseActivityV2.class);
        // The backend record holds the password as typed.
        assertEquals("abc123", J.s(user("13900000009"), "password"));
        assertEquals("13900000009", EMClient.getInstance().getCurrentUser());

        verify(choose, "2", "101");
        Intent main = follow(choose, MainActivity.class).getIntent();
        assertEquals(3, main.getIntExtra("intent_to_main_loc", 0));
        JsonObject u = user("13900000009");
        // Community 7 is what verify picks: the first district's first community.
        assertEquals(7, J.i(u, "communityId"));
        // The house is stored as a JSON object of building, the unit from the picker and house
        // name, in that order.
        assertEquals("{\"buildingNum\":\"2\",\"unitNum\":\"甲/1\",\"houseName\":\"101\"}", u.get("house").toString());
        assertEquals("13900000009", pref("username"));
        assertEquals("浦东阳光苑", pref("communityString"));
        assertEquals("101", pref("houseName"));
        // The push tags are set to the new community id as a string.
        assertEquals(Collections.singleton("7"), HemaApplication.getInstance()
                .getSharedPreferences("jpush_stand_in", 0).getStringSet("tags", null));

        // the old screens: code and invite code, then the password on its own screen
        LoginActivity old = oldLogin();
        click(old, R.id.tv_register);
        RegisterActivity reg = App.next(old, RegisterActivity.class);
        type(reg, R.id.et_code, sms(reg, R.id.et_tel, "13900000008", R.id.btn_get_code));
        // The invite code is passed on and stored on the new user's record, which the last
        // assertion checks.
        type(reg, R.id.et_invite_code, "P13800000002");
        click(reg, R.id.btn_register);
        SetPasswordActivity set = App.next(reg, SetPasswordActivity.class);
        type(set, R.id.et_pwd, "xyz789");
        click(set, R.id.btn_login);
        follow(set, ChooseActivityV2.class);
        assertEquals("xyz789", J.s(user("13900000008"), "password"));
        assertEquals("P13800000002", J.s(user("13900000008"), "inviteCode"));
    }

    /** From a login, a user without a community is sent to verify it. */
    @Test
    public void userWithoutCommunityVerifiesAfterLogin() {
        App.reset();
        LoginActivityV2 login = launcher();
        logIn(login, "13800000003", "123456");
        AlertDialog notice = dialog(AlertDialog.class);
        // The profile is not saved yet; the notice comes before verification, so username is still
        // empty.
        assertEquals("", pref("username"));
        click(notice.getButton(DialogInterface.BUTTON_POSITIVE));
        ChooseActivityV2 choose = follow(login, ChooseActivityV2.class);
        click(choose, R.id.next);
        // An untouched form is refused on the missing area before anything is sent.
        waitToast("所在地区不可为空喔！");
        verify(choose, "5", "502");
        follow(choose, MainActivity.class);
        assertEquals(7, J.i(user("13800000003"), "communityId"));
        // After verification the community id is saved both in the backend record and in
        // preferences.
        assertEquals(7, HemaApplication.userPreference.getInt("communityId"));
        assertEquals("王五", pref("nickName"));
    }

    /** A forgotten password is reset with an SMS code; the old one stops working, the new one works. */
    @Test
    public void resetForgottenPassword() {
        App.reset();
        LoginActivityV2 login = launcher();
        click(login, R.id.login_forget_pwd);
        ForgetPwdActivityV2 forget = App.next(login, ForgetPwdActivityV2.class);
        type(forget, R.id.register_et_verCode, sms(forget, R.id.register_et_phone, "13800000001", R.id.register_getVerCode));
        type(forget, R.id.register_et_pwd, "654321");
        click(forget, R.id.register_btn);
        // A successful reset returns to the V2 login screen, which is reused below to try both
        // passwords.
        LoginActivityV2 again = follow(forget, LoginActivityV2.class);
        assertEquals("654321", J.s(user("13800000001"), "password"));

        logIn(again, "13800000001", "123456");
        // The old password is refused once the reset has replaced it.
        waitToast("密码错误");
        logIn(again, "13800000001", "654321");
        follow(again, MainActivity.class);
        assertEquals("13800000001", pref("username"));

        // the old screens: phone and code, then the new password on its own screen
        LoginActivity old = oldLogin();
        click(old, R.id.tv_forget_pwd);
        ForgetPasswordActivity forgot = App.next(old, ForgetPasswordActivity.class);
        type(forgot, R.id.et_code, sms(forgot, R.id.et_tel, "13800000002", R.id.btn_get_code));
        // This flow checks the code on its own screen before the new password is asked for.
        click(forgot, R.id.btn_register);
        SetPasswordActivity set = App.next(forgot, SetPasswordActivity.class);
        type(set, R.id.et_pwd, "888888");
        click(set, R.id.btn_login);
        // The old reset flow ends on the old login screen, not the V2 one.
        follow(set, LoginActivity.class);
        assertEquals("888888", J.s(user("13800000002"), "password"));
    }

    /** Mine's "验证小区" moves the user to another community and restarts on the Mine tab. */
    @Test
    public void switchCommunity() {
        App.signIn("13800000001");
        // A saved delivery address is planted so that the switch can be shown to clear it.
        HemaApplication.getInstance().getSharedPreferences("harvest_address", 0).edit().putString("name", "张三").commit();
        MainActivity main = home(5);
        final RecyclerView list = fragment(main, MineTribeFragVT.class).getView().findViewById(R.id.mine_dynamic_recyclerView);
        // Row 7 of Mine's list is the verification item, so the wait is for at least eight rows.
        Backend.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 7);
        assertNotNull(find(list.getChildAt(7), v -> v instanceof TextView && "验证小区".equals(((TextView) v).getText().toString())));
        click(list.getChildAt(7).findViewById(R.id.relativeLayout));
        ChooseActivityV2 choose = App.next(main, ChooseActivityV2.class);
        // The header joins community, building, unit and house of the current user with dashes.
        assertEquals("当前所在小区：河马花园-1-2-301", text(choose, R.id.currentAddress));
        verify(choose, "9", "909");
        MainActivity again = follow(choose, MainActivity.class);
        // After the switch the app restarts on tab 5, the Mine tab the switch began from.
        assertEquals(5, again.getIntent().getIntExtra("intent_to_main_loc", 0));
        assertEquals("浦东阳光苑", ((TextView) fragment(again, MineTribeFragVT.class).getView().findViewById(R.id.title_title)).getText().toString());
        // The old MainActivity is finished, so only the restarted one remains.
        assertTrue(main.isFinishing());
        assertEquals(7, J.i(user("13800000001"), "communityId"));
        assertEquals("浦东阳光苑", J.s(user("13800000001"), "communityString"));
        assertEquals(7, HemaApplication.userPreference.getInt("communityId"));
        // Location fields such as province are overwritten from the newly chosen community.
        assertEquals("上海市", pref("province"));
        assertEquals("909", pref("houseName"));
        // The whole harvest_address preference file is emptied by the switch.
        assertTrue(HemaApplication.getInstance().getSharedPreferences("harvest_address", 0).getAll().isEmpty());
    }

    /** A user without a house is asked to complete it before publishing, and does. */
    @Test
    public void completeBuildingUnitHouse() {
        App.signIn("13800000004");
        // The house is cleared in both preferences and the backend record, so the app treats the
        // user as having no house.
        for (String key : new String[]{"buildingNum", "unitNum", "houseName"}) {
            HemaApplication.userPreference.put(key, "");
        }
        synchronized (Backend.state()) {
            // add with null stores a JSON null under "house"; the lock is needed because server
            // threads read the same record.
            user("13800000004").add("house", null);
            user("13800000004").addProperty("houseId", 0);
        }
        MainActivity main = home(1);
        click(main.findViewById(R.id.tv_publish));
        // Publishing without a house shows a reminder popup, not a dialog, so it is fetched from
        // the application's shadow.
        PopupWindow remind = shadowOf(HemaApplication.getInstance()).getLatestPopupWindow();
        click(remind.getContentView().findViewById(R.id.tv_second));
        ChooseActivityV2 choose = App.next(main, ChooseActivityV2.class);
        assertEquals("完善信息", text(choose, R.id.tv_title));
        click(choose, R.id.next);
        // Building is the first field checked when the form is submitted empty.
        waitToast("楼号不可为空喔！");
        type(choose, R.id.buildingEt, "8");
        click(choose, R.id.choose_unit_linear);
        press("确定");
        type(choose, R.id.houseEt, "1202");
        click(choose, R.id.next);
        // On completion the screen only finishes; it does not restart MainActivity as verify does.
        Backend.idleUntil(choose::isFinishing);
        JsonObject u = user("13800000004");
        // The community id is unchanged at 6: no district or community was picked here, only the
        // house.
        assertEquals(6, J.i(u, "communityId"));
        assertEquals("{\"buildingNum\":\"8\",\"unitNum\":\"甲/1\",\"houseName\":\"1202\"}", u.get("house").toString());
        assertEquals("1202", pref("houseName"));
        assertEquals("甲/1", pref("unitNum"));
    }

    /** Settings logs out: preferences and IM cleared, the old login screen, which logs in again. */
    @Test
    public void logOut() {
        App.signIn("13800000001");
        MainActivity main = home(5);
        click(fragment(main, MineTribeFragVT.class).getView().findViewById(R.id.title_back));
        SettingActivityV2 settings = App.next(main, SettingActivityV2.class);
        click(settings, R.id.setting_logout);
        LoginActivity old = follow(settings, LoginActivity.class);
        // Logging out finishes both the home screen and settings, leaving only the old login
        // screen.
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
        assertEquals("", pref("username"));
        // A null current user means the IM client was logged out.
        assertNull(EMClient.getInstance().getCurrentUser());

        // The old login screen uses its own field ids, et_tel and et_pwd.
        type(old, R.id.et_tel, "13800000001");
        type(old, R.id.et_pwd, "123456");
        click(old, R.id.btn_login);
        follow(old, MainActivity.class);
        assertEquals("13800000001", pref("username"));
        // Logging in again signs the IM client back in under the phone number.
        assertEquals("13800000001", EMClient.getInstance().getCurrentUser());
    }

    /** The account logs in elsewhere: the IM conflict brings the notice, which signs out. */
    @Test
    public void signedOutByLoginElsewhere() {
        App.signIn("13800000001");
        // The controller is kept so that the conflict intent can be delivered to this same
        // activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch()).setup();
        MainActivity main = controller.get();
        // Simulates the IM server reporting that the account logged in on another device.
        EMClient.getInstance().notifyConflict();
        // The app reacts by starting MainActivity with an intent, not by showing the notice
        // directly.
        Intent conflict = started();
        assertEquals(MainActivity.class.getName(), conflict.getComponent().getClassName());
        // newIntent hands the intent to the running MainActivity through onNewIntent, which is
        // where the notice is shown.
        controller.newIntent(conflict);
        AlertDialog notice = dialog(AlertDialog.class);
        assertEquals("同一账号已在其他设备登录", ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        click(notice.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming the notice opens the old login screen and clears the saved user.
        follow(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("", pref("username"));
    }

    // ------------------------------------------------------------------ rules

    /** Login refuses empty fields, a malformed phone, a wrong password and an unknown user; AES both ways. */
    @Test
    public void loginRefusesBadInput() throws Exception {
        App.reset();
        LoginActivityV2 login = launcher();
        // Each case lists phone, password and the toast expected. A password of spaces counts as
        // empty, and a 10-digit number or one starting 12 is malformed.
        String[][] cases = {
                {"", "123456", "手机号或密码不能为空"},
                {"13800000001", "   ", "手机号或密码不能为空"},
                {"1380000000", "123456", "请输入正确的手机号"},
                {"12800000001", "123456", "请输入正确的手机号"},
                {"13800000001", "1234567", "密码错误"},
                {"13800000099", "123456", "用户不存在"},
        };
        for (String[] c : cases) {
            // Resetting before each case stops waitToast from matching a toast left by an earlier
            // case.
            ShadowToast.reset();
            logIn(login, c[0], c[1]);
            waitToast(c[2]);
        }
        // No case got as far as starting a screen, and no profile was saved.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", pref("username"));
        // the password travels as AES("millis_pwd"), which the server must read; and the other way
        String plain = System.currentTimeMillis() + "_123456";
        // Checks both ways: what the app encrypts, the backend decrypts, and the reverse.
        assertEquals(plain, Aes.decrypt(AESCoder.getInstance().encrypt(plain)));
        assertEquals(plain, AESCoder.getInstance().decrypt(Aes.encrypt(plain)));
    }

    /** Register and reset refuse an empty code, a wrong one and one a newer code replaced; nothing changes then. */
    @Test
    public void codesMustBeTheLatestIssued() {
        App.reset();
        LoginActivityV2 login = launcher();
        String old = sms(login, R.id.register_et_phone, "13900000009", R.id.register_getVerCode);
        String latest = sms(login, R.id.register_et_phone, "13900000009", R.id.register_getVerCode);
        // Codes are requested until two differ, so "old" is a genuinely replaced code and not
        // equal to the latest.
        while (latest.equals(old)) {
            latest = sms(login, R.id.register_et_phone, "13900000009", R.id.register_getVerCode);
        }
        type(login, R.id.register_et_pwd, "abc123");
        click(login, R.id.register_btn);
        // The code field is still empty, and the app reports it with the same empty-field toast as
        // a missing password.
        waitToast("手机号或密码不能为空");
        // First a code that was never issued, then the replaced one; the backend must refuse both.
        for (String code : new String[]{other(latest), old}) {
            type(login, R.id.register_et_verCode, code);
            type(login, R.id.register_et_pwd, "abc123");
            refused(login, R.id.register_btn);
        }
        // No user is created for the number after the refused attempts.
        assertNull(user("13900000009"));

        click(login, R.id.login_forget_pwd);
        ForgetPwdActivityV2 forget = App.next(login, ForgetPwdActivityV2.class);
        // The code typed is never the one just issued, so the reset must be refused.
        type(forget, R.id.register_et_verCode, other(sms(forget, R.id.register_et_phone, "13800000001", R.id.register_getVerCode)));
        type(forget, R.id.register_et_pwd, "654321");
        refused(forget, R.id.register_btn);
        // The password stays at its seeded value after the refused reset.
        assertEquals("123456", J.s(user("13800000001"), "password"));
        assertNull(shadowOf(forget).getNextStartedActivity());
    }

    /** A six-digit code that is not the given one. */
    private static String other(String code) {
        // "000000" gives "111111", and any other code gives "000000", so the result is six digits
        // and always differs from the input.
        return "000000".equals(code) ? "111111" : "000000";
    }

    /** Clicks and waits for the app's notice of the server's "wrong code" (errCode 5). */
    private static void refused(Activity a, int button) {
        ShadowToast.reset();
        click(a, button);
        // The app shows the server's errCode in its failure toast; 5 is the wrong-code answer.
        waitToast("请求失败，错误码：5");
    }
}
