/*
 * Shows the coupons usable on an order as a web page inside a WebView, under a white title bar
 * with a "usage notes" link. The launching screen passes the currently selected coupon, a coupon
 * or account id and the order type through startIntent. findView turns those extras into
 * defaultUrl, loads it and then installs the progress-bar and alert handling in setWebView. The
 * back key steps through the page history before closing the screen, and onDestroy tears the
 * WebView down.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.webview.WebViewContance;

import org.apache.commons.lang.StringUtils;

/**
 * The title-bar back and right texts are wired to onClick through the OnClick annotation; the
 * other bound views feed the loading and error display.
 */
public class OrderCanUsedCouponsActivity extends BaseActivityV2 {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.btn_error)
    Button btnError;
    @BindView(R.id.img_error)
    ImageView imgError;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.btn_empty)
    Button btnEmpty;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    @BindView(R.id.state_layout)
    FrameLayout stateLayout;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;


    /**
     * Stays null when ORDER_TYPE is neither "OrdinaryOrder" nor "MerchantOrder", since only those
     * two branches in findView assign it.
     */
    private String defaultUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.act_order_can_used_coupons;
    }

    @Override
    protected void setStatusBar() {
        // The base status-bar setup runs first, then ImmersionBar paints the bar white with dark
        // icons and pads the content so it stays clear of the status bar.
        super.setStatusBar();
        //设置沉浸式
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .init();
    }


    @Override
    protected void findView() {
        // These keys match the ones startIntent writes, so the three extras are null only if the
        // screen is started some other way.
        String selectId = getIntent().getStringExtra("SELECT_ID");
        String couponId = getIntent().getStringExtra("COUPON_ID");
        String orderType = getIntent().getStringExtra("ORDER_TYPE");
        tvTitle.setText("我的优惠券");
        tvRight.setText("使用说明");
        // For example, orderType "OrdinaryOrder", couponId "12" and an empty selectId give
        // CAN_USED_COUPONS + "?couponId=12"; with selectId "7" the URL ends
        // "?couponId=12&selectId=7". Values are appended as they are, without URL encoding.
        if ("OrdinaryOrder".equals(orderType)) {
            if (StringUtils.isEmpty(selectId)) {
                defaultUrl = NetUrlV2.CAN_USED_COUPONS + "?couponId=" + couponId;  //订单普通券
            } else {
                defaultUrl = NetUrlV2.CAN_USED_COUPONS + "?couponId=" + couponId + "&selectId=" + selectId;   //订单普通券
            }
        } else if ("MerchantOrder".equals(orderType)) {
            if (StringUtils.isEmpty(selectId)) {
                // Merchant orders send the same couponId extra as the "account" parameter and add
                // the logged-in user's name read from userPreference.
                defaultUrl = NetUrlV2.MERCHANT_CAN_USED_CPUPONS + "?account=" + couponId + "&userName=" + HemaApplication.userPreference.get("username");   //订单商户券
            } else {
                defaultUrl = NetUrlV2.MERCHANT_CAN_USED_CPUPONS + "?account=" + couponId + "&userName=" + HemaApplication.userPreference.get("username") + "&selectId=" + selectId;   //订单商户券
            }
        }
        webView.loadUrl(defaultUrl);
        WebViewContance.settingWebView(webView, this, imgError, imgError, defaultUrl, 1, webView, errorLayout, btnError);
        // setWebView runs after settingWebView, so its WebChromeClient replaces any chrome client
        // that call may have installed on the same WebView.
        setWebView();

    }

    private void setWebView() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.i(view.getUrl() + "当前加载进度:" + newProgress);
                // The null check covers a progress callback arriving after the bound views are no
                // longer available.
                if (progressBar != null) {
                    // At 100 the bar is hidden. It is shown again while a later page load is in
                    // progress.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }
                // The base WebChromeClient is still told about progress after the bar has been
                // updated.
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // A JavaScript alert stays blocked until result.confirm() runs; the dialog can't
                // be cancelled, so its single button is the only way out and it always confirms.
                new AlertDialog.Builder(view.getContext()).setTitle("温馨提示").setMessage(message).setPositiveButton("确定", new
                        DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                }).setCancelable(false).show();
                // Returning true tells the WebView the alert was handled here, so it shows no
                // dialog of its own.
                return true;
            }

        });

    }

    /**
     * Left empty because findView already starts the only load this screen needs.
     */
    @Override
    protected void loadData() {


    }

    @OnClick({R.id.tv_back, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_right:  //使用说明
                // The notes page gets its title and the fixed COUPON_RULE address through the
                // "TITLE" and "URL" extras.
                Intent intent = new Intent(nei.neiquan.hippo.activity.OrderCanUsedCouponsActivity.this, UserServiceAgreementActivity.class);
                intent.putExtra("TITLE", "优惠券说明");
                intent.putExtra("URL", NetUrlV2.COUPON_RULE);
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Loading an empty page first halts the current page before the history is cleared.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            // The WebView is removed from its parent before destroy() because a destroyed WebView
            // must no longer be attached to a window.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * 设置回退
     * 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the page has history, Back goes to the previous page and the key is consumed; only
        // when there is none does the activity handle it and close.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();   //后退
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * currentUsedCouponId becomes SELECT_ID, which findView adds to the URL as selectId only when
     * it is non-empty; couponId is sent as couponId or as account depending on orderType.
     */
    public static void startIntent(Context context, String currentUsedCouponId, String couponId, String orderType) {
        Intent intent = new Intent(context, OrderCanUsedCouponsActivity.class);
        intent.putExtra("SELECT_ID", currentUsedCouponId);
        intent.putExtra("COUPON_ID", couponId);
        intent.putExtra("ORDER_TYPE", orderType);
        context.startActivity(intent);
    }
}
