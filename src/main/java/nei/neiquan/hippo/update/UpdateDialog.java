/*
 * Shows an update prompt over a live Activity and, when the user confirms, starts DownloadService
 * with the download URL passed as an intent extra. The forced variant passes 1 to
 * UpdateVersionDialog, leaves its first button inert and keeps the dialog open after starting the
 * download. The optional variant passes 2 and dismisses the dialog on either button. A context
 * that is not an Activity, or whose Activity is finishing, shows nothing.
 */
package nei.neiquan.hippo.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import nei.neiquan.hippo.customview.dialog.UpdateVersionDialog;

public class UpdateDialog {

    public static void showForceUpdate(final Context context, String content, final String downloadUrl) {
        // A dialog needs a live Activity window, so other contexts are skipped silently.
        if (isContextValid(context)) {
            final UpdateVersionDialog updateVersionDialog = UpdateVersionDialog.getInstance(context, content, 1);
            updateVersionDialog.show();
            updateVersionDialog.setOnButtonClickListener(new UpdateVersionDialog.ButtonClickListener() {
                @Override
                public void onFirstButtonClick() {

                }

                @Override
                public void onSecondButtonClick() {
                    // The dialog is not dismissed, so it stays on screen after the download
                    // starts.
                    goToDownload(context, downloadUrl);
                }
            });
        }
    }

    public static void showUpdate(final Context context, String content, final String downloadUrl) {
        if (isContextValid(context)) {
            final UpdateVersionDialog updateVersionDialog = UpdateVersionDialog.getInstance(context, content, 2);
            updateVersionDialog.show();
            updateVersionDialog.setOnButtonClickListener(new UpdateVersionDialog.ButtonClickListener() {
                @Override
                public void onFirstButtonClick() {
                    updateVersionDialog.dismiss();
                }

                @Override
                public void onSecondButtonClick() {
                    updateVersionDialog.dismiss();
                    goToDownload(context, downloadUrl);
                }
            });
        }
    }

    private static boolean isContextValid(Context context) {
        // Checks instanceof first, so the cast runs only for Activity contexts.
        return context instanceof Activity && !((Activity) context).isFinishing();
    }

    public static void goToDownload(Context context, String downloadUrl) {
        // The intent targets DownloadService by class and carries the URL under the key
        // download_url; the service is started from the caller's context.
        Intent intent = new Intent(context.getApplicationContext(), DownloadService.class);
        intent.putExtra("download_url", downloadUrl);
        context.startService(intent);
    }
}
