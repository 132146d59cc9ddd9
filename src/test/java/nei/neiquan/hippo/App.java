package nei.neiquan.hippo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import nei.neiquan.hippo.activity.MainActivity;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.backend.State;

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
}
