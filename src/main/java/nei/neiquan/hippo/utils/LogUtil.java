/*
 * Thin wrapper around android.util.Log that writes every message under the one tag "hippo".
 */
package nei.neiquan.hippo.utils;

import android.util.Log;

/**
 * 日志工具，统一的TAG
 */
public class LogUtil {

    private static final String TAG = "hippo";

    private LogUtil() {
    }

    public static void i(String msg) {
        // String.valueOf makes a null msg log as the text "null".
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
