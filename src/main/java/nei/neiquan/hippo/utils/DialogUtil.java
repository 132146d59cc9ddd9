/*
 * Wraps a view in a dialog with the full-screen style, and dismisses the class-wide loading dialog
 * only when it exists and is showing.
 */
package nei.neiquan.hippo.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import nei.neiquan.hippo.R;

public class DialogUtil {
    private static Dialog loadingDialog = null;

    /**
     * Returns the dialog without showing it; callers call show() themselves.
     */
    public static Dialog initDialog(Context context, View v) {
        Dialog dialog = new Dialog(context, R.style.Dialog_Fullscreen);
        dialog.setContentView(v);
        return dialog;
    }

    public static void dismiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            Log.i("tabg  ", "loding null");

        }
    }
}
