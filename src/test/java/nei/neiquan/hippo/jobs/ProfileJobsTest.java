/*
 * Exercises profile editing, the avatar upload, the about and cache entries in settings, and
 * feedback, all reached from the Mine tab. Each change is made in its dialog and counted as done
 * only when the app has written the new value to its preferences, which happens once the server
 * has taken it. The values are then checked on screen and in the user row or files of the Backend
 * state. Native graphics mode lets the tests build real PNG files and decode the stored image
 * bytes.
 */
package nei.neiquan.hippo.jobs;

import static nei.neiquan.hippo.App.click;
import static nei.neiquan.hippo.App.fragment;
import static nei.neiquan.hippo.App.home;
import static nei.neiquan.hippo.App.pickPhoto;
import static nei.neiquan.hippo.App.png;
import static nei.neiquan.hippo.App.text;
import static nei.neiquan.hippo.App.waitToast;
import static nei.neiquan.hippo.jobs.AccountJobsTest.dialog;
import static nei.neiquan.hippo.jobs.AccountJobsTest.inDialog;
import static nei.neiquan.hippo.jobs.AccountJobsTest.pref;
import static nei.neiquan.hippo.jobs.AccountJobsTest.press;
import static nei.neiquan.hippo.jobs.AccountJobsTest.type;
import static nei.neiquan.hippo.jobs.AccountJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import nei.neiquan.hippo.App;
import nei.neiquan.hippo.JobTest;
import nei.neiquan.hippo.Backend;
import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.AboutOurActivity;
import nei.neiquan.hippo.activity.FeedbackActivity;
import nei.neiquan.hippo.activity.MainActivity;
import nei.neiquan.hippo.activity.OurFunctionActivity;
import nei.neiquan.hippo.activity.PersonalSettingActivityV2;
import nei.neiquan.hippo.activity.SettingActivityV2;
import nei.neiquan.hippo.backend.J;
import nei.neiquan.hippo.customview.dialog.ImageDialog;
import nei.neiquan.hippo.customview.dialog.MottoDialog;
import nei.neiquan.hippo.customview.dialog.NickNameDialog;
import nei.neiquan.hippo.customview.dialog.SexDialog;
import nei.neiquan.hippo.fragment.MineTribeFragVT;

/**
 * The profile (nickname, gender, signature, birthday, avatar), about us and the
 * cache, feedback, from the Mine tab of the signed-in user's home screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest extends JobTest {

    static {
        // Starts the backend when the class is loaded, before any test in it runs.
        Backend.start();
    }

    /** The profile screen, from the avatar on the Mine tab. */
    private static PersonalSettingActivityV2 profile() {
        // Home screen for community 5; the avatar on its Mine tab opens the profile screen.
        MainActivity main = home(5);
        click(fragment(main, MineTribeFragVT.class).getView().findViewById(R.id.mine_user_img));
        return App.next(main, PersonalSettingActivityV2.class);
    }

    /** Settings, from the gear on the Mine tab. */
    private static SettingActivityV2 settings() {
        MainActivity main = home(5);
        // The view with id title_back on the Mine tab is the settings gear.
        click(fragment(main, MineTribeFragVT.class).getView().findViewById(R.id.title_back));
        return App.next(main, SettingActivityV2.class);
    }

    /** Waits until the app saved the value under the key, as it does once the server took it. */
    private static void saved(final String key, final String value) {
        // Polls until the preference under the key equals the value, so each edit waits for its
        // server round trip before the next dialog opens.
        Backend.idleUntil(() -> value.equals(pref(key)));
    }

    /** Nickname, gender, signature and birthday are changed in their dialogs and saved at once. */
    @Test
    public void editProfile() {
        App.signIn("13800000001");
        PersonalSettingActivityV2 me = profile();
        assertEquals("张三", text(me, R.id.edit_userName_tv));
        assertEquals("远亲不如近邻", text(me, R.id.edit_userMotto_tv));

        click(me, R.id.edit_userName_ll);
        NickNameDialog nick = dialog(NickNameDialog.class);
        ((EditText) nick.findViewById(R.id.nickname_edit)).setText("  ");
        click(nick.findViewById(R.id.nickname_sure));
        waitToast("昵称不能为空");
        assertTrue(nick.isShowing());
        ((EditText) nick.findViewById(R.id.nickname_edit)).setText("张小三");
        click(nick.findViewById(R.id.nickname_sure));
        saved("nickName", "张小三");

        click(me, R.id.edit_userSex_ll);
        click(dialog(SexDialog.class).findViewById(R.id.woman));
        saved("gender", "woman");

        click(me, R.id.edit_userMotto_ll);
        MottoDialog motto = dialog(MottoDialog.class);
        ((EditText) motto.findViewById(R.id.motto_edit)).setText("邻里守望");
        click(motto.findViewById(R.id.motto_sure));
        // The signature is saved under the preference key motto, while the user row stores it as
        // signature.
        saved("motto", "邻里守望");

        click(me, R.id.edit_userAge_ll);
        ((DatePicker) inDialog(v -> v instanceof DatePicker)).updateDate(1988, 2, 15);
        // DatePicker months start at 0, so month 2 is March and the saved birthday is 1988-03-15.
        press("确定");
        saved("birthday", "1988-03-15");

        // Gender is stored as woman but shown as 女.
        assertEquals("女", text(me, R.id.edit_userSex_tv));
        assertEquals("1988-03-15", text(me, R.id.edit_userAge_tv));
        JsonObject u = user("13800000001");
        assertEquals("张小三", J.s(u, "nickName"));
        assertEquals("woman", J.s(u, "gender"));
        assertEquals("邻里守望", J.s(u, "signature"));
        assertEquals("1988-03-15", J.s(u, "birthday"));
    }

    /** A picked photo is uploaded to the image store and its address saved as the avatar. */
    @Test
    public void changeAvatar() throws Exception {
        App.signIn("13800000001");
        PersonalSettingActivityV2 me = profile();
        // The current avatar URL is kept so the wait below can tell when the new one has been
        // saved.
        final String before = pref("avatarUrl");
        click(me, R.id.edit_userImg);
        click(dialog(ImageDialog.class).findViewById(R.id.photo));
        // Picking a photo must go through the system content picker; the helper answers it with an
        // 800 by 600 PNG.
        Intent system = pickPhoto(png(800, 600, Color.BLUE));
        assertEquals(Intent.ACTION_GET_CONTENT, system.getAction());

        Backend.idleUntil(() -> !before.equals(pref("avatarUrl")));
        String url = pref("avatarUrl");
        // Uploaded avatars are stored under oss/topimage/ at the backend's URL.
        assertTrue(url.startsWith(Backend.url() + "oss/topimage/"));
        assertEquals(url, J.s(user("13800000001"), "avatarUrl"));
        byte[] stored;
        // Files are keyed by the path after oss/, so for a URL ending in oss/topimage/a.png the
        // key is topimage/a.png.
        synchronized (Backend.state()) {
            stored = Backend.state().files.get(url.substring((Backend.url() + "oss/").length()));
        }
        assertNotNull(stored);
        // A decoded width of 800 shows the stored file is the picked image at full width.
        assertEquals(800, BitmapFactory.decodeByteArray(stored, 0, stored.length).getWidth());
    }

    /** Settings opens about us and its function page, and clearing the cache resets the label. */
    @Test
    public void aboutUsAndClearCache() {
        App.signIn("13800000001");
        SettingActivityV2 settings = settings();
        click(settings, R.id.about_our);
        AboutOurActivity about = App.next(settings, AboutOurActivity.class);
        assertEquals("关于我们", text(about, R.id.tv_title));
        click(about, R.id.ll_function);
        OurFunctionActivity function = App.next(about, OurFunctionActivity.class);
        WebView web = function.findViewById(R.id.webView);
        assertEquals(Backend.url() + "h5/hemainfo.html", shadowOf(web).getLastLoadedUrl());

        click(settings, R.id.clear_cache);
        // Clearing asks for confirmation in an alert dialog, and the size label resets to 0KB only
        // after the positive button is pressed.
        click(dialog(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("0KB", text(settings, R.id.cache_size));
    }

    /** Feedback is refused empty, then stored by the server. */
    @Test
    public void sendFeedback() {
        App.signIn("13800000001");
        SettingActivityV2 settings = settings();
        click(settings, R.id.ll_feedback);
        FeedbackActivity feedback = App.next(settings, FeedbackActivity.class);
        // Text of only spaces counts as empty and is refused.
        type(feedback, R.id.et_feedback, "   ");
        click(feedback, R.id.btn_commit);
        waitToast("请输入反馈内容");
        type(feedback, R.id.et_feedback, "希望增加夜间配送");
        // The counter shows the number of characters typed against a limit of 100: eight
        // characters give 8/100.
        assertEquals("8/100", text(feedback, R.id.tv_count));
        click(feedback, R.id.btn_commit);
        waitToast("感谢您的反馈");
        // A stored feedback closes the screen and leaves exactly one row in the feedback table
        // with the user and the text.
        assertTrue(feedback.isFinishing());
        synchronized (Backend.state()) {
            assertEquals(1, Backend.state().table("feedback").size());
            JsonObject row = Backend.state().table("feedback").get(0);
            assertEquals("13800000001", J.s(row, "username"));
            assertEquals("希望增加夜间配送", J.s(row, "content"));
        }
    }
}
