/*
 * Stand-in for ImmersionBar 2.x (com.gyf.barlibrary): a small replacement with only the members
 * this app calls. It lays the activity's content under a coloured status bar and applies the
 * colours and flags to the activity's window.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * One instance per activity ({@link #with(Activity)} returns the same one until {@link #destroy()}),
 * so settings made in one call chain stay for the next. {@link #init()} applies them:
 * <ul>
 * <li>the content is laid out under the status bar, which gets the status-bar colour blended
 * toward the transform colour by the status-bar alpha;</li>
 * <li>dark font sets the light-status-bar flag;</li>
 * <li>the status-bar view gets the status bar's height and colour, the title bar a top padding of
 * that height (once), fitsSystemWindows pads the content instead;</li>
 * <li>fullScreen lays the content under the navigation bar too, hideBar hides bars.</li>
 * </ul>
 */
public class ImmersionBar {

    private static final Map<Activity, ImmersionBar> BARS = new WeakHashMap<>();
    /** Title bars already padded by the status bar's height. */
    private static final Map<View, Boolean> PADDED_VIEWS = new WeakHashMap<>();

    private final Activity activity;

    private int statusBarColor = Color.TRANSPARENT;
    private int statusBarColorTransform = Color.BLACK;
    private float statusBarAlpha = 0f;
    private boolean darkFont = false;
    /** Used instead of the dark font where the system can't darken the status-bar icons. */
    private float darkFontAlpha = 0f;
    private Integer navigationBarColor;
    private boolean fullScreen = false;
    private boolean fitsSystemWindows = false;
    private boolean keyboardEnable = false;
    private BarHide barHide = BarHide.FLAG_SHOW_BAR;
    private View titleBar;
    private int titleBarId = View.NO_ID;
    private int statusBarViewId = View.NO_ID;
    private final Map<View, Integer> transformViews = new LinkedHashMap<>();

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        ImmersionBar bar = BARS.get(activity);
        if (bar == null) {
            bar = new ImmersionBar(activity);
            BARS.put(activity, bar);
        }
        return bar;
    }

    public ImmersionBar statusBarColor(@ColorRes int statusBarColor) {
        this.statusBarColor = color(statusBarColor);
        return this;
    }

    /** The colour the status bar turns to as its alpha goes from 0 to 1. */
    public ImmersionBar statusBarColorTransform(@ColorRes int statusBarColorTransform) {
        this.statusBarColorTransform = color(statusBarColorTransform);
        return this;
    }

    public ImmersionBar statusBarAlpha(float statusBarAlpha) {
        this.statusBarAlpha = statusBarAlpha;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        this.darkFont = isDarkFont;
        this.darkFontAlpha = isDarkFont ? statusAlpha : 0f;
        return this;
    }

    /** A view (placed where the status bar is) that is given the status bar's height and colour. */
    public ImmersionBar statusBarView(@IdRes int viewId) {
        this.statusBarViewId = viewId;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fitsSystemWindows = fits;
        return this;
    }

    /** The bar at the top of the content, padded by the status bar's height. */
    public ImmersionBar titleBar(View view) {
        this.titleBar = view;
        this.titleBarId = View.NO_ID;
        return this;
    }

    public ImmersionBar titleBar(@IdRes int viewId) {
        this.titleBar = null;
        this.titleBarId = viewId;
        return this;
    }

    /** Lets the window resize for the soft keyboard, although the content is under the status bar. */
    public ImmersionBar keyboardEnable(boolean enable) {
        this.keyboardEnable = enable;
        return this;
    }

    /** A view whose background turns from the status-bar colour to this colour with the status-bar alpha. */
    public ImmersionBar addViewSupportTransformColor(View view, @ColorRes int viewColorAfterTransform) {
        if (view != null) {
            transformViews.put(view, color(viewColorAfterTransform));
        }
        return this;
    }

    /** Lays the content under the navigation bar as well. */
    public ImmersionBar fullScreen(boolean isFullScreen) {
        this.fullScreen = isFullScreen;
        return this;
    }

    public ImmersionBar transparentNavigationBar() {
        this.navigationBarColor = Color.TRANSPARENT;
        return this;
    }

    public ImmersionBar navigationBarColor(@ColorRes int navigationBarColor) {
        this.navigationBarColor = color(navigationBarColor);
        return this;
    }

    public ImmersionBar hideBar(BarHide barHide) {
        this.barHide = barHide == null ? BarHide.FLAG_SHOW_BAR : barHide;
        return this;
    }

    /** Applies the settings to the activity's window. */
    public void init() {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        int finalStatusBarColor = finalStatusBarColor();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(finalStatusBarColor);
            if (navigationBarColor != null) {
                window.setNavigationBarColor(navigationBarColor);
            }
        }
        window.getDecorView().setSystemUiVisibility(systemUiFlags());
        if (keyboardEnable) {
            int mode = window.getAttributes().softInputMode;
            window.setSoftInputMode((mode & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (fitsSystemWindows) {
            ViewGroup content = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
            View root = content == null ? null : content.getChildAt(0);
            if (root != null) {
                root.setFitsSystemWindows(true);
                root.requestApplyInsets();
            }
        }
        int statusBarHeight = getStatusBarHeight();
        if (statusBarViewId != View.NO_ID) {
            View statusBarView = activity.findViewById(statusBarViewId);
            if (statusBarView != null) {
                ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
                if (params != null) {
                    params.height = statusBarHeight;
                    statusBarView.setLayoutParams(params);
                }
                statusBarView.setBackgroundColor(finalStatusBarColor);
            }
        }
        View bar = titleBar != null ? titleBar
                : titleBarId != View.NO_ID ? activity.findViewById(titleBarId) : null;
        if (bar != null && !PADDED_VIEWS.containsKey(bar)) {
            PADDED_VIEWS.put(bar, Boolean.TRUE);
            ViewGroup.LayoutParams params = bar.getLayoutParams();
            if (params != null && params.height > 0) {
                params.height += statusBarHeight;
                bar.setLayoutParams(params);
            }
            bar.setPadding(bar.getPaddingLeft(), bar.getPaddingTop() + statusBarHeight,
                    bar.getPaddingRight(), bar.getPaddingBottom());
        }
        for (Map.Entry<View, Integer> entry : transformViews.entrySet()) {
            entry.getKey().setBackgroundColor(
                    ColorUtils.blendARGB(statusBarColor, entry.getValue(), clamp(statusBarAlpha)));
        }
    }

    /** Forgets this activity's settings; called when the activity is destroyed. */
    public void destroy() {
        BARS.remove(activity);
        transformViews.clear();
    }

    private int finalStatusBarColor() {
        float alpha = statusBarAlpha;
        if (darkFont && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // The icons stay white here, so the bar is darkened instead.
            alpha = Math.max(alpha, darkFontAlpha);
        }
        return ColorUtils.blendARGB(statusBarColor, statusBarColorTransform, clamp(alpha));
    }

    private int systemUiFlags() {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (fullScreen) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        switch (barHide) {
            case FLAG_HIDE_STATUS_BAR:
                flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                break;
            case FLAG_HIDE_NAVIGATION_BAR:
                flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                break;
            case FLAG_HIDE_BAR:
                flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                break;
            case FLAG_SHOW_BAR:
            default:
                break;
        }
        return flags;
    }

    private int getStatusBarHeight() {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }

    private int color(@ColorRes int colorRes) {
        return ContextCompat.getColor(activity, colorRes);
    }

    private static float clamp(float alpha) {
        return alpha < 0f ? 0f : alpha > 1f ? 1f : alpha;
    }
}
