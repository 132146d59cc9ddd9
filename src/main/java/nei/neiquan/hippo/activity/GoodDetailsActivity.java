/*
 * Shows a product detail web page whose URL is built from the goods id and count intent extras.
 * The swipe-to-refresh spinner follows page load progress, and a pull reloads the current URL.
 * JavaScript alerts from the page appear as native dialogs. The back button and Back key both call
 * the page's goBack script, set SearchInfoActivity.RESULT_CODE and finish. The share button opens
 * ShareDialog with the current URL marked by a share parameter.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.dialog.ShareDialog;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.webview.WebViewContance;

public class GoodDetailsActivity extends BaseActivityV2 implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.rl_default)
    RelativeLayout rlDefault;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.btn_error)
    Button btnError;

    /**
     * Intent extra keys. startIntent sets only the id and count; the name and detail keys are read
     * here only when a caller supplies them.
     */
    public static final String INTENT_GOOD_DETAIL = "intent_good_detail";
    public static final String INTENT_GOOD_ID = "intent_good_id";
    public static final String INTENT_GOOD_COUNT = "intent_good_count";
    public static final String INTENT_GOOD_NAME = "intent_good_name";
    /**
     * Used as the share title. It stays null when the name extra is absent.
     */
    private String goodName;

    @Override
    protected int getLayoutId() {
        return R.layout.act_good_detail;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init();
    }

    @Override
    protected void findView() {
        if (getIntent().getStringExtra(INTENT_GOOD_NAME) != null) {
            goodName = getIntent().getStringExtra(INTENT_GOOD_NAME);
        }
        tvTitle.setText("商品详情");
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(this);
        // A missing id gives -1 and a missing count gives 0. For example, id 12 with count 3 loads
        // GOODS_DETAIL + "?id=12&cnt=3".
        int goodId = getIntent().getIntExtra(GoodDetailsActivity.INTENT_GOOD_ID, -1);
        int goodCount = getIntent().getIntExtra(GoodDetailsActivity.INTENT_GOOD_COUNT, 0);
        String url = NetUrlV2.GOODS_DETAIL + "?id=" + goodId + "&cnt=" + goodCount;
        LogUtil.i(url);
        // The page starts loading before setWebView installs the chrome client below.
        webView.loadUrl(url);
        setWebView(url);
    }

    private void setWebView(String url) {
        WebViewContance.settingWebView(webView, this, imgRight, imgRight, url, 1, rlDefault, errorLayout, btnError);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The spinner stops at 100%. Below that it is turned on only if it is not already
                // showing, which avoids posting on every progress tick.
                if (newProgress == 100) {
                    setRefreshing(false);
                } else if (swipeLayout != null && !swipeLayout.isRefreshing()) {
                    setRefreshing(true);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

                // Returning true tells the WebView the alert is handled here. The page stays
                // blocked until result.confirm() runs, and because the dialog cannot be cancelled,
                // the button is the only way to release it.
                new AlertDialog.Builder(view.getContext())
                        .setTitle("温馨提示")
                        .setMessage(message)
                        .setPositiveButton(
                                "确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        result.confirm();
                                    }
                                }).setCancelable(false).show();
                return true;
            }
        });
    }

    private void setRefreshing(final boolean refreshing) {
        if (swipeLayout != null) {
            // Posting queues the change on the view's message queue instead of applying it
            // directly in the callback.
            swipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(refreshing);
                }
            });
        }
    }

    @Override
    protected void loadData() {

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @OnClick({R.id.tv_back, R.id.img_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // The page's goBack script is triggered before the activity sets its result and
                // finishes.
                webView.loadUrl("javascript:goBack()");
                setResult(SearchInfoActivity.RESULT_CODE);
                finish();
                break;
            case R.id.img_right:
                String shareUrl = "";
                // The share marker is appended with "&" if the URL already has a query and with
                // "?" otherwise. For example, "detail?id=5" becomes "detail?id=5&share=share".
                if (webView.getUrl().contains("?")) {
                    shareUrl = webView.getUrl() + "&share=share";
                } else {
                    shareUrl = webView.getUrl() + "?share=share";
                }
                ShareDialog shareDialog = ShareDialog.getInstance(mContext, shareUrl, goodName, getIntent().getStringExtra(INTENT_GOOD_DETAIL), "");
                shareDialog.show();
                break;
        }
    }

    /**
     * Launches the screen with only the id and count extras, so goodName and the detail extra are
     * absent in this path.
     */
    public static void startIntent(Context context, int goodId, int count) {
        Intent intent = new Intent(context, GoodDetailsActivity.class);
        intent.putExtra(GoodDetailsActivity.INTENT_GOOD_ID, goodId);
        intent.putExtra(GoodDetailsActivity.INTENT_GOOD_COUNT, count);
        context.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // A pull to refresh reloads whatever URL the WebView currently shows, not the URL
        // originally built from the extras.
        webView.loadUrl(webView.getUrl());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back mirrors the back button and consumes the key by returning true; other keys go to
        // the superclass.
        boolean isBack = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            webView.loadUrl("javascript:goBack()");
            setResult(SearchInfoActivity.RESULT_CODE);
            finish();
        } else {
            isBack = super.onKeyDown(keyCode, event);
        }
        return isBack;
    }
}
