/*
 * Checks where SplashActivity sends a fresh start under Robolectric, against the local backend
 * that Backend runs. Signed out, it should open LoginActivityV2; after App.signIn it should open
 * MainActivity on the market tab, with the cart badge filled from the backend. seed() puts the
 * backend's data back before each test, and JobTest's @After waits for the app's outstanding
 * requests. Each test then prints the visible texts of the screen it reached.
 */
package nei.neiquan.hippo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.bingoogolapple.badgeview.BGABadgeRadioButton;
import nei.neiquan.hippo.activity.LoginActivityV2;
import nei.neiquan.hippo.activity.MainActivity;
import nei.neiquan.hippo.activity.SplashActivity;

/**
 * The app's start: the launcher opens the login screen without a saved user, and the home
 * screen (market tab, version check and cart badge from the backend) with one. Run alone, it is
 * the start command: it prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends JobTest {

    static {
        // This must run before the app's classes load, because the backend URL reaches the app
        // through a system property that is read when its URL class loads.
        Backend.start();
    }

    @Before
    public void seed() {
        App.reset();
    }

    private static Intent launch() {
        // The splash may decide where to go only after its own requests are answered, so the
        // started intent is polled for rather than read once.
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is kept in the array in the
        // same call that tests it; the array is needed because the lambda cannot assign a local.
        Backend.idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void withoutUserTheLauncherOpensLogin() {
        Intent next = launch();
        assertEquals(LoginActivityV2.class.getName(), next.getComponent().getClassName());
        // Builds the login screen from the very intent the splash sent, so any extras it carries
        // reach the screen.
        print(Robolectric.buildActivity(LoginActivityV2.class, next).setup().get());
    }

    @Test
    public void withUserTheLauncherOpensTheMarketTabWithTheCartBadge() {
        App.signIn("13800000001");
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final BGABadgeRadioButton cart = main.findViewById(R.id.rb_four);
        // The market tab is rb_three. The badge shows only after the cart answer arrives, so both
        // conditions are awaited together.
        Backend.idleUntil(() -> ((RadioButton) main.findViewById(R.id.rb_three)).isChecked() && cart.isShowBadge());
        // The badge text comes from the seeded cart of this user.
        assertEquals("3", cart.getBadgeViewHelper().getBadgeText());
        for (int id : new int[]{R.id.rb_one, R.id.rb_two, R.id.rb_five}) {
            assertTrue(main.findViewById(id).isShown());
        }
        print(main);
    }

    /** Prints the texts on the screen, as a person would read them. */
    private static void print(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + ":");
        collect(activity.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void collect(View view, StringBuilder out) {
        // isShown is false when the view or any ancestor is hidden, so returning here skips whole
        // hidden subtrees.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews are left out, so the line lists only texts a person can see.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
