/*
 * Shows a sign-in page or a points page in a WebView, picked by the SIGN_TYPE extra and opened
 * with the stored username as a query parameter. A WebChromeClient watches page progress: it sets
 * the native title and right button from the current URL and ties the pull-to-refresh spinner to
 * loading. JavaScript alerts become native dialogs. The hardware back key and the back text both
 * step back through WebView history before closing the screen. Callers should open it through
 * startIntent so that SIGN_TYPE is set.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.eventbus.EventQiandao;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.webview.WebViewContance;

import org.greenrobot.eventbus.EventBus;

public class MyIntegralActivity extends BaseActivityV2 implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.img_error)
    ImageView imgError;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.btn_error)
    Button btnError;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.btn_empty)
    Button btnEmpty;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    @BindView(R.id.state_layout)
    FrameLayout stateLayout;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    /**
     * Start URL built in findView; onProgressChanged compares the current URL with it to tell the
     * first page from pages reached by links.
     */
    private String defaultUrl;
    /**
     * Value of the SIGN_TYPE extra, -1 if the extra is absent; only 0 and 1 are handled below.
     */
    private int type;
    private boolean isQiandao;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_sign;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2F).fitsSystemWindows(true).init();

    }

    @Override
    protected void findView() {
        // Must be read before the URL is built, because type decides which base URL is used.
        type = getIntent().getIntExtra("SIGN_TYPE", -1);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light
                , android.R.color.holo_orange_light, android.R.color.holo_red_light);

        swipeLayout.setOnRefreshListener(this);

        // Type 0 uses the sign-in base URL and type 1 the points base URL; both get "?username="
        // plus the stored username.
        if (type == 0) {
            defaultUrl = NetUrlV2.MY_SING + "?username=" + HemaApplication.userPreference.get("username");
        } else if (type == 1) {
            defaultUrl = NetUrlV2.MY_INTEGRAL + "?username=" + HemaApplication.userPreference.get("username");
        }
        webView.loadUrl(defaultUrl);

        WebViewContance.settingWebView(webView, this, imgError, imgError,
                defaultUrl, 1, swipeLayout, errorLayout, btnError);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.i("邻便利当前加载进度:" + newProgress + "---" + view.getUrl());


                // Away from the start URL, the right button is hidden and the title follows
                // substrings of the current URL. A URL matching none of them keeps the previous
                // title. No URL yet counts as the start URL.
                if (view.getUrl() != null && !defaultUrl.equals(view.getUrl()) && tvRight != null && tvTitle != null) {
                    tvRight.setVisibility(View.INVISIBLE);
                    if (view.getUrl().contains("gongyi")) {
                        tvTitle.setText("公益积分");
                    } else if (view.getUrl().contains("xiaofei")) {
                        tvTitle.setText("消费积分");
                    } else if (view.getUrl().contains("mx_jifen")) {
                        tvTitle.setText("我的成长值");
                    }

                } else if (tvRight != null && tvTitle != null) {

                    // On the start page the native bar depends on type: type 0 shows the sign-in
                    // title with no right button, and type 1 shows the points title plus a visible
                    // "达人榜" button that opens the leaderboard.
                    if (type == 0) {
                        tvTitle.setText("签到");
                        tvRight.setVisibility(View.INVISIBLE);
                    } else if (type == 1) {
                        tvTitle.setText("我的积分");
                        tvRight.setVisibility(View.VISIBLE);
                        tvRight.setText("达人榜");
                    }
                }


                // Progress 100 hides the spinner; any lower value shows it once. For example,
                // ticks of 10, 40 and 70 post a show only at 10, because isRefreshing is already
                // true for the later ticks, and 100 then hides it.
                if (newProgress == 100) {
                    setRefreshing(false);
                } else {
                    if (swipeLayout != null && !swipeLayout.isRefreshing()) {
                        setRefreshing(true);
                    }
                }
                super.onProgressChanged(view, newProgress);

            }

            // Returning true tells the WebView the alert is handled here. The page's alert() waits
            // until the JsResult is confirmed. The dialog cannot be cancelled, so the only way to
            // close it is the button, which calls confirm() and lets the script go on.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

                LogUtil.i("url:"+url+"--message:"+message+"--result:"+result);
                new AlertDialog.Builder(view.getContext())
                        .setTitle("温馨提示")
                        .setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .setCancelable(false)
                        .show();
                return true;
            }
        });

    }

    /**
     * Posts the change to swipeLayout's message queue instead of applying it directly. The null
     * check is repeated inside the Runnable because the field is checked again when the post runs.
     */
    public void setRefreshing(final boolean refreshing) {
        if (swipeLayout != null) {
            swipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (swipeLayout != null) {
                        swipeLayout.setRefreshing(refreshing);
                    }
                }
            });
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onRefresh() {
        // Reloads the page now shown, not defaultUrl, so pulling to refresh keeps the user on a
        // sub-page; the progress callback hides the spinner when the reload reaches 100.
        webView.loadUrl(webView.getUrl());
    }

    /**
     * The back key goes back one WebView page while there is history; only on the first page does
     * it fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The spinner is stopped first. Then an empty page is loaded to replace the current content,
     * the history is cleared, and the WebView is taken out of its parent before destroy(). Setting
     * the field to null makes the null check in onClick skip the WebView afterwards.
     */
    @Override
    protected void onDestroy() {
        swipeLayout.setRefreshing(false);
        if (webView != null) {

            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);

            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    /**
     * tv_back behaves like the hardware back key. tv_right is visible only on the start page of
     * type 1, and it opens the leaderboard in DefaultHtmlActivity with the same username query.
     */
    @OnClick({R.id.tv_back, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.tv_right:
                Intent intent = new Intent(this, DefaultHtmlActivity.class);
                intent.putExtra("TITLE_NAME", "达人榜");
                intent.putExtra("HTML_URL", NetUrlV2.INTEGRAL_TALENT_LIST+ "?username=" +
                        HemaApplication.userPreference.get("username"));
                startActivity(intent);
                break;
        }
    }

    /**
     * Supported entry point: type 0 opens the sign-in page and 1 the points page; any other value
     * leaves defaultUrl unset.
     */
    public static void startIntent(Context context, int type) {

        Intent intent = new Intent(context, MyIntegralActivity.class);
        intent.putExtra("SIGN_TYPE", type);
        context.startActivity(intent);
    }

    /**
     * Stores the flag, then posts EventQiandao(true) on the default EventBus whatever the argument
     * is.
     */
    public void setQiandao(boolean isQiandao) {
        this.isQiandao = isQiandao;
        EventBus.getDefault().post(new EventQiandao(true));
    }
}
