package nei.neiquan.hippo.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.webview.WebViewContance;

import org.json.JSONObject;

/**
 * 通用网页(如达人榜、帮助详情)
 * The caller puts the title under "TITLE_NAME" and the h5 address under "HTML_URL".
 * It is also the base of the other h5 page screens (layout act_h5_page): they override the
 * title and address, or findView for what else they show.
 */
public class DefaultHtmlActivity extends BaseActivityV2 {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.btn_error)
    Button btnError;

    @Override
    protected int getLayoutId() {
        return R.layout.act_h5_page;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init();
    }

    @Override
    protected void findView() {
        tvTitle.setText(pageTitle());
        loadPage(pageUrl());
    }

    /**
     * 页面标题: the "TITLE_NAME" extra here; the other h5 screens name their own.
     */
    protected String pageTitle() {
        return getIntent().getStringExtra("TITLE_NAME");
    }

    /**
     * 页面地址: the "HTML_URL" extra here; the other h5 screens build their own.
     */
    protected String pageUrl() {
        return getIntent().getStringExtra("HTML_URL");
    }

    /**
     * Loads url with the bridge (WebViewContance.settingWebView), the progress bar and the page's
     * alerts shown as dialogs.
     */
    protected void loadPage(String url) {
        WebViewContance.loadPage(webView, this, imgRight, url, progressBar, errorLayout, btnError);
    }

    /**
     * For a page a h5 opens through the bridge with {"url": ..., "title": ...} in the extra named
     * key: a url without a scheme is a path under the h5 folder, the same rule the bridge's
     * shareInfo uses. Without a url nothing is loaded.
     */
    protected void loadBridgePage(String key, String defaultTitle, String logName) {
        String url = null;
        String title = null;
        try {
            JSONObject jsonObject = new JSONObject(getIntent().getStringExtra(key));
            url = jsonObject.optString("url");
            title = jsonObject.optString("title");
        } catch (Exception e) {
            LogUtil.e(logName + ":" + e);
        }
        tvTitle.setText(TextUtils.isEmpty(title) ? defaultTitle : title);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.startsWith("http")) {
            url = NetUrlV2.BASE_H5_URL + url;
        }
        loadPage(url);
    }

    /**
     * Reloads the page, if the screen is not yet torn down (for the screens' EventBus refreshes).
     */
    protected void reloadPage() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    protected void loadData() {

    }

    @OnClick(R.id.tv_back)
    public void onClick() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            WebViewContance.destroyWebView(webView);
            webView = null;
        }
        super.onDestroy();
    }
}
