package nei.neiquan.hippo.jobs;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.function.Predicate;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import cn.finalteam.galleryfinal.GalleryActivity;
import nei.neiquan.hippo.Backend;
import nei.neiquan.hippo.activity.MainActivity;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.backend.State;

/** Test helper for the job tests: finding texts on screen, picking a photo as the system picker would. */
final class Ui {

    private Ui() {
    }

    /**
     * App.home(tab), with the start from the application context given FLAG_ACTIVITY_NEW_TASK
     * (without it Android refuses a start from outside an activity).
     */
    static MainActivity home(int tab) {
        Application app = HemaApplication.getInstance();
        MainActivity.startIntent(new ContextWrapper(app) {
            @Override
            public void startActivity(Intent intent) {
                super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }, tab);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Backend.idleUntil(() -> main.mRg_main.getCheckedRadioButtonId() != -1);
        return main;
    }

    /**
     * Clicks the view and runs what the click posted (butterknife's click listeners take no
     * second click before that).
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stand-in's records of the table that pass the test. */
    static List<JsonObject> rows(String table, Predicate<JsonObject> test) {
        State state = Backend.state();
        synchronized (state) {
            return state.where(table, test);
        }
    }

    /** The stand-in's record of the table with the given id value, or null. */
    static JsonObject row(String table, String field, Object id) {
        State state = Backend.state();
        synchronized (state) {
            return state.find(table, field, id);
        }
    }

    /** The first shown TextView under view whose text contains the given text, or null. */
    static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The nearest view around v (v itself or a parent) with the given id. */
    static View row(View v, int id) {
        while (v.getId() != id) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The list row (the RecyclerView's child) that holds v. */
    static View item(View v) {
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Waits for the text to be shown on the activity's screen and returns its view. */
    static TextView await(final Activity activity, final String text) {
        Backend.idleUntil(() -> find(activity, text) != null);
        return find(activity, text);
    }

    /** Waits for the text to be shown under the view and returns its view. */
    static TextView await(final View view, final String text) {
        Backend.idleUntil(() -> find(view, text) != null);
        return find(view, text);
    }

    /**
     * Answers the GalleryFinal screen the app just opened as the system picker would: with the
     * file Uri of a small picture written here.
     */
    static void pickPhoto() throws IOException {
        Intent gallery = shadowOf(HemaApplication.getInstance()).getNextStartedActivity();
        assertNotNull("no gallery opened", gallery);
        GalleryActivity picker = Robolectric.buildActivity(GalleryActivity.class, gallery).setup().get();
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        File file = File.createTempFile("picked", ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }
}
