/*
 * Configures a WebView for the app's H5 pages and wires up its error page and navigation buttons.
 * settingWebView enables JavaScript and DOM and database storage, and registers the bridge object
 * under "android". It also installs a WebViewClient whose per-page failure flag decides between
 * content and error layout. loadPage starts the load and reuses settingWebView, with the WebView
 * as its own content and one button in both roles. It then adds a chrome client for progress and
 * alerts. destroyWebView empties, detaches and destroys the view.
 */
package nei.neiquan.hippo.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * h5页面的WebView公共设置：开启JS、DOM存储，注册JS调用的Java对象，加载失败时显示错误页并可重新加载
 */
public class WebViewContance {

    /**
     * h5页面调用原生方法时使用的对象名，例如 window.android.toShopCar()
     */
    public static final String JS_INTERFACE_NAME = "android";

    /**
     * type 0：首页类页面，能后退时显示返回按钮、隐藏第二个按钮，回到第一页时相反
     */
    public static final int TYPE_HOME = 0;

    private WebViewContance() {
    }

    /**
     * @param webView     加载h5的WebView
     * @param activity    宿主Activity，作为JS调用的上下文
     * @param backView    type 0 时：能后退才显示的按钮
     * @param otherView   type 0 时：在第一页才显示的按钮
     * @param url         页面地址，重新加载时使用
     * @param type        0 首页类页面，其他值不处理两个按钮
     * @param contentView 正常内容，加载失败时隐藏
     * @param errorLayout 错误页，加载失败时显示
     * @param btnError    错误页上的重新加载按钮
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public static void settingWebView(final WebView webView, Activity activity, final ImageView backView,
                                      final ImageView otherView, final String url, final int type,
                                      final View contentView, final RelativeLayout errorLayout, Button btnError) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Mixed content mode exists only from API 21. Compatibility mode lets an HTTPS page load
        // some HTTP resources, such as images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Registers the bridge object built with the activity, so page scripts can reach it as
        // window.android.
        webView.addJavascriptInterface(new Js2JavaMethond(activity), JS_INTERFACE_NAME);

        // Set for each page: whether the last load failed, so onPageFinished knows which view to
        // show.
        final boolean[] loadError = {false};
        // The flag is a one-element array because the anonymous client can change an array slot
        // but not a captured local. Each settingWebView call gets its own flag.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                super.onPageStarted(view, pageUrl, favicon);
                // Clearing the flag at each page start keeps a later successful load from staying
                // on the error page.
                loadError[0] = false;
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                // onPageFinished also fires after a failed load; the flag then leaves the error
                // layout up instead of showing the content again.
                if (!loadError[0]) {
                    showContent(contentView, errorLayout);
                }
                // Only home-type pages toggle the buttons; loadPage passes 1, so its button is
                // left as it is.
                if (type == TYPE_HOME) {
                    setHomeButtons(view, backView, otherView);
                }
            }

            // Called for a failure of the page itself, not of one of its images or scripts.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The flag is set before the finish callback that follows a failure, so that
                // callback keeps the error page.
                loadError[0] = true;
                showError(contentView, errorLayout);
            }
        });

        if (btnError != null) {
            btnError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The content is shown again before the reload; if the retry also fails,
                    // onReceivedError hides it again. The url reloaded is the one given to
                    // settingWebView, not the page last shown.
                    showContent(contentView, errorLayout);
                    webView.loadUrl(url);
                }
            });
        }
    }

    /**
     * A null view is skipped, so either layout may be left out.
     */
    private static void showContent(View contentView, View errorLayout) {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    private static void showError(View contentView, View errorLayout) {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    private static void setHomeButtons(WebView webView, ImageView backView, ImageView otherView) {
        // Read after each finished page: on the first page the back button hides and the other
        // shows, and after one link is followed the back button appears.
        boolean canGoBack = webView.canGoBack();
        if (backView != null) {
            backView.setVisibility(canGoBack ? View.VISIBLE : View.GONE);
        }
        if (otherView != null) {
            otherView.setVisibility(canGoBack ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 加载h5页面：settingWebView（type 1，imgRight 作两个按钮），加上进度条，页面的 alert 显示为对话框
     */
    public static void loadPage(WebView webView, Activity activity, ImageView imgRight, String url,
                                final ProgressBar progressBar, RelativeLayout errorLayout, Button btnError) {
        // The url is loaded before settingWebView applies its settings and clients. imgRight fills
        // both button roles, and the WebView itself is the content hidden on error.
        webView.loadUrl(url);
        settingWebView(webView, activity, imgRight, imgRight, url, 1, webView, errorLayout, btnError);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    // The bar hides only at exactly 100 and shows again as soon as a new load
                    // reports lower progress.
                    progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // The dialog cannot be cancelled, so the page's alert ends only through confirm().
                // Returning true tells the WebView the alert is handled here.
                new AlertDialog.Builder(view.getContext()).setTitle("温馨提示").setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        }).setCancelable(false).show();
                return true;
            }
        });
    }

    /**
     * 页面关闭时清空并销毁WebView
     */
    public static void destroyWebView(WebView webView) {
        // Loading empty HTML first stops the current page, then the history is cleared. The view
        // is detached from its parent before destroy(), as WebView expects.
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webView.clearHistory();
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
    }
}
