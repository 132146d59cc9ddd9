/*
 * Routes payment log lines to Logcat under the tag "pay", but only while isDebug is true.
 */
package nei.neiquan.hippo.netpay.pay.com;

import android.util.Log;

/**
 * 支付日志，isDebug 为 true 时才输出
 */
public class L {

    /**
     * Off by default. It is a public static, so setting it turns logging on for every payment
     * class at once.
     */
    public static boolean isDebug = false;

    private static final String TAG = "pay";

    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, msg);
        }
    }
}
