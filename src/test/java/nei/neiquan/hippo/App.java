package nei.neiquan.hippo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import okhttp3.Dispatcher;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import cn.finalteam.galleryfinal.GalleryActivity;
import com.lzy.okgo.OkGo;
import nei.neiquan.hippo.activity.MainActivity;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.backend.J;
import nei.neiquan.hippo.backend.State;
import nei.neiquan.hippo.webview.Js2JavaMethond;

/**
 * Test helper: the app as a person starts it, against the backend stand-in. Each test begins with
 * {@link #signIn} (or signed out) on the stand-in's seed data.
 */
public final class App {

    static {
        Backend.start();
    }

    private App() {
    }

    /** Puts the stand-in back to its seed data. */
    public static void reset() {
        // a ButterKnife click turns clicks off until a main-looper task turns them on again, and the
        // runner drops that task between tests
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // screens of earlier tests are never destroyed: a fresh EventBus keeps them from its events
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        State state = Backend.state();
        synchronized (state) {
            state.reset(Backend.url());
        }
    }

    /**
     * The seed data, and the stand-in's user saved in the app's preferences as the login screen
     * saves it after a login.
     */
    public static void signIn(String phone) {
        reset();
        JsonObject user = null;
        for (JsonObject u : Backend.state().table("users")) {
            if (phone.equals(u.get("username").getAsString())) {
                user = u;
            }
        }
        assertNotNull("no such user in the seed: " + phone, user);
        HemaApplication.userPreference.putInt("userId", user.get("userId").getAsInt());
        HemaApplication.userPreference.putInt("communityId", user.get("communityId").getAsInt());
        HemaApplication.userPreference.putInt("houseId", user.get("houseId").getAsInt());
        for (String key : new String[]{"username", "nickName", "gender", "hxAccount", "hxPasswd", "avatarUrl",
                "communityString", "memberType", "birthday"}) {
            HemaApplication.userPreference.put(key, user.get(key).getAsString());
        }
        HemaApplication.userPreference.put("motto", user.get("signature").getAsString());
        for (String part : new String[]{"location", "house"}) {
            if (user.has(part) && user.get(part).isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : user.getAsJsonObject(part).entrySet()) {
                    HemaApplication.userPreference.put(e.getKey(), e.getValue().getAsString());
                }
            }
        }
    }

    /** MainActivity on the given tab (1 to 5), as the launcher starts it, with the first answers in. */
    public static MainActivity home(int tab) {
        // as MainActivity.startIntent(context, tab) asks for it from the launcher
        Intent intent = new Intent(HemaApplication.getInstance(), MainActivity.class).putExtra("intent_to_main_loc", tab);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Backend.idleUntil(() -> main.mRg_main.getCheckedRadioButtonId() != -1);
        return main;
    }

    /** Starts the activity that `from` asked for last, which must be of the given class. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The activity `from` starts once the answers it waits for are in (see {@link #next}). */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Backend.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, expected);
    }

    /** The next activity any part of the app started, once one is. */
    public static Intent started() {
        Backend.idleUntil(() -> shadowOf(HemaApplication.getInstance()).peekNextStartedActivity() != null);
        return shadowOf(HemaApplication.getInstance()).getNextStartedActivity();
    }

    /**
     * A click as a person makes it, a frame after the last one, then the main looper runs what it
     * posted. ButterKnife takes one click a frame and opens its guard again by a post, which is lost
     * when the clicked view leaves the screen. The click must reach a listener or toggle a button.
     */
    public static void click(View view) {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        assertTrue("nothing took the click", view.performClick() || view instanceof CompoundButton);
        idle();
    }

    /** Clicks the activity's view with the id (see {@link #click(View)}). */
    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until every request of the app is answered and its callback run, so that no answer
     * arrives after the test (when there is no application to take it).
     */
    public static void settle() {
        final Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        Backend.idleUntil(() -> dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0);
        idle();
    }

    /** The text of the TextView with the id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the activity's TextView with the id. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The first view under view (itself included, depth first) that passes the test, or null. */
    public static View find(View view, Predicate<View> test) {
        if (view == null) {
            return null;
        }
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown TextView under view whose text contains the given text, or null. */
    public static TextView find(View view, String text) {
        return (TextView) find(view, v -> v instanceof TextView && v.isShown()
                && ((TextView) v).getText().toString().contains(text));
    }

    /** The same on the activity's screen. */
    public static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** The first view of that class under view, or null. */
    public static <T extends View> T first(View view, Class<T> type) {
        return type.cast(find(view, type::isInstance));
    }

    /** Waits for the text to be shown on the activity's screen and returns its view. */
    public static TextView await(Activity activity, String text) {
        Backend.idleUntil(() -> find(activity, text) != null);
        return find(activity, text);
    }

    /** Waits for the text to be shown under the view and returns its view. */
    public static TextView await(View view, String text) {
        Backend.idleUntil(() -> find(view, text) != null);
        return find(view, text);
    }

    /** The nearest view around v (v itself or a parent) with the given id. */
    public static View around(View v, int id) {
        while (v.getId() != id) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The list row (the RecyclerView's child) that holds v. */
    public static View item(View v) {
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The list row under the view that shows the text. */
    public static View item(View under, String text) {
        View v = find(under, text);
        assertNotNull("not shown: " + text, v);
        return item(v);
    }

    /** MainActivity's tab fragment of that class. */
    public static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** What a page calls "android": the bridge as the app registered it on that WebView. */
    public static Js2JavaMethond bridge(WebView page) {
        return (Js2JavaMethond) shadowOf(page).getJavascriptInterface("android");
    }

    /** The bridge of the activity's page (its R.id.webView). */
    public static Js2JavaMethond bridge(Activity activity) {
        return bridge((WebView) activity.findViewById(R.id.webView));
    }

    /** The popup window (a RemindDialog and the like) the app showed last, or null. */
    public static PopupWindow popup() {
        return shadowOf(HemaApplication.getInstance()).getLatestPopupWindow();
    }

    /** The text of the TextView with the id in the popup window shown last. */
    public static String popupText(int id) {
        return text(popup().getContentView(), id);
    }

    /** Waits until a toast has shown the text (a list refreshing at once may show a later one). */
    public static void waitToast(String text) {
        Backend.idleUntil(() -> ShadowToast.showedToast(text));
    }

    /** The stand-in's records of the table that pass the test. */
    public static List<JsonObject> rows(String table, Predicate<JsonObject> test) {
        State state = Backend.state();
        synchronized (state) {
            return state.where(table, test);
        }
    }

    /** The stand-in's records of the table with the given field value. */
    public static List<JsonObject> rows(String table, String field, Object value) {
        return rows(table, r -> J.same(r.get(field), value));
    }

    /** The stand-in's record of the table with the given field value, or null. */
    public static JsonObject row(String table, String field, Object value) {
        State state = Backend.state();
        synchronized (state) {
            return state.find(table, field, value);
        }
    }

    /** A PNG file of the picture, in the app's cache. */
    public static File png(Bitmap bitmap) throws IOException {
        File file = File.createTempFile("picked", ".png", HemaApplication.getInstance().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A PNG file of a picture of the size in one colour. */
    public static File png(int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return png(bitmap);
    }

    /**
     * Answers the GalleryFinal screen the app just opened as the system picker would: with the file
     * Uri of the picture. Returns the intent GalleryFinal sent to the system picker.
     */
    public static Intent pickPhoto(File picture) {
        Intent gallery = started();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        GalleryActivity picker = Robolectric.buildActivity(GalleryActivity.class, gallery).setup().get();
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        // the same start stands in the list of all starts too
        shadowOf(picker).getNextStartedActivity();
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return system;
    }
}
