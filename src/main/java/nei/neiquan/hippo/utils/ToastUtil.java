package nei.neiquan.hippo.utils;

import android.content.Context;
import android.widget.Toast;

import nei.neiquan.hippo.application.HemaApplication;

/**
 * 吐司工具：复用同一个Toast，连续提示时只显示最新的一条
 */
public class ToastUtil {

    private static Toast toast;

    private ToastUtil() {
    }

    /**
     * Uses the application context, for callers that hold none.
     */
    public static void showToast(String msg) {
        showToast(HemaApplication.getInstance(), msg);
    }

    public static void showToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        // The application context keeps the shared toast from holding an activity.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(appContext, msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
