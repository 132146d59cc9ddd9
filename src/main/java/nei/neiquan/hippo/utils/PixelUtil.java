/*
 * Reads the app's version name and code, the status bar height and the screen width in pixels.
 * Both version getters go through getPackageInfo, which returns null when the package manager
 * cannot find this package. Callers then get "" or 0 rather than an exception.
 */
package nei.neiquan.hippo.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 屏幕尺寸、状态栏高度和版本信息
 */
public class PixelUtil {

    private PixelUtil() {
    }

    /**
     * 版本名，例如 "2.6.1"；取不到时为 ""
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 版本号；取不到时为 0
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 状态栏高度(px)
     */
    public static int getStatusHeight(Context context) {
        // getIdentifier returns 0 when the system has no such dimension, and the height then falls
        // back to 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
