/*
 * Stand-in for the JPush Android SDK: there is no push server here. The alias and the tags the app
 * sets are kept in the SharedPreferences file "jpush_stand_in" (keys "alias" and "tags"); nothing
 * arrives unless a test delivers a push by broadcasting an intent with the actions and extras
 * below to the app's receiver.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";

    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TAGS = "tags";

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Nothing to connect to. */
    public static void init(Context context) {
    }

    /** A null alias leaves the kept one as it is; "" removes it. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        SharedPreferences prefs = prefs(context);
        if (alias != null) {
            if (alias.isEmpty()) {
                prefs.edit().remove(KEY_ALIAS).apply();
            } else {
                prefs.edit().putString(KEY_ALIAS, alias).apply();
            }
        }
        if (debugMode) {
            Log.d("JPush", "alias: " + prefs.getString(KEY_ALIAS, null));
        }
        if (callback != null) {
            callback.gotResult(0, prefs.getString(KEY_ALIAS, null), prefs.getStringSet(KEY_TAGS, null));
        }
    }

    /** Replaces the kept tags; a null set leaves them as they are, an empty one removes them. */
    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        SharedPreferences prefs = prefs(context);
        if (tags != null) {
            if (tags.isEmpty()) {
                prefs.edit().remove(KEY_TAGS).apply();
            } else {
                prefs.edit().putStringSet(KEY_TAGS, new HashSet<>(tags)).apply();
            }
        }
        if (debugMode) {
            Log.d("JPush", "tags: " + prefs.getStringSet(KEY_TAGS, null));
        }
        if (callback != null) {
            callback.gotResult(0, prefs.getString(KEY_ALIAS, null), prefs.getStringSet(KEY_TAGS, null));
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
