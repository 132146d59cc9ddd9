/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal): a small replacement over the system
 * picker and camera intents with only the members this app calls. The static entry points start
 * GalleryActivity (declared in the app's manifest), which fires the system intent and calls back.
 */
package cn.finalteam.galleryfinal;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {

    static final int MODE_SINGLE = 1;
    static final int MODE_MUTI = 2;
    static final int MODE_CAMERA = 3;

    private static Context appContext;
    /** The request GalleryActivity is serving (one at a time). */
    static PendingRequest pending;

    /** Optional: keeps the application context to start GalleryActivity from. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** One photo from the system picker. */
    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(MODE_SINGLE, requestCode, config, callback);
    }

    /** Up to config's maximum of photos from the system picker. */
    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(MODE_MUTI, requestCode, config, callback);
    }

    /** A photo taken with the system camera. */
    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(MODE_CAMERA, requestCode, config, callback);
    }

    private static void open(int mode, int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        Context context = context();
        if (context == null) {
            if (callback != null) {
                callback.onHanlderFailure(requestCode, "相册无法打开");
            }
            return;
        }
        pending = new PendingRequest(mode, requestCode,
                config == null ? new FunctionConfig.Builder().build() : config, callback);
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The context given to init, else the running application. */
    private static Context context() {
        if (appContext != null) {
            return appContext;
        }
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app instanceof Application ? (Application) app : null;
        } catch (Exception e) {
            return null;
        }
    }

    static final class PendingRequest {
        final int mode;
        final int requestCode;
        final FunctionConfig config;
        final OnHanlderResultCallback callback;

        PendingRequest(int mode, int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
            this.mode = mode;
            this.requestCode = requestCode;
            this.config = config;
            this.callback = callback;
        }
    }

    public interface OnHanlderResultCallback {
        /** The chosen photos, each copied to a file in the app's cache dir. */
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
