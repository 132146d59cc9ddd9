/*
 * Hosts a web page for either a flash sale or a group buy, chosen by the JSON extra passed to
 * startIntent with "type" and "url" fields. findView builds the page address with the community
 * id, loads it and installs the web clients. The progress callback drives both the pull-to-refresh
 * spinner and the share button's visibility. The back button and key walk the web history before
 * closing. The share button builds a share link from the current page and shows ShareDialog, using
 * shared text from TransparentSecondActivity when present and fixed text otherwise.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.customview.MySwipeRefreshLayout;
import nei.neiquan.hippo.customview.RemindDialog;
import nei.neiquan.hippo.customview.dialog.ShareDialog;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.webview.WebViewContance;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 限时秒杀/团购
 */

public class SeckillActivity extends BaseActivityV2 implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.swipe_layout)
    MySwipeRefreshLayout swipeLayout;
    @BindView(R.id.btn_error)
    Button btnError;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.rl_default)
    RelativeLayout rlDefault;
    /**
     * 0 means flash sale and 1 means group buy; it picks both the title and the share text.
     */
    private int type;
    private String urlStr;

    /**
     * Intent extra key carrying the JSON string from startIntent to findView.
     */
    private static final String INTENT_TO_SECKILL = "intent_to_seckill";
    private String url;


    @Override
    protected int getLayoutId() {
        return R.layout.act_seckill;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init();
    }

    @Override
    protected void findView() {
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(this);
        // If the extra cannot be parsed, the JSONException is only printed, no page is loaded and
        // type stays 0, so the title shows the flash-sale text.
        String data = getIntent().getStringExtra(INTENT_TO_SECKILL);
        try {
            JSONObject obj = new JSONObject(data);
            type = obj.getInt("type");
            urlStr = obj.getString("url");
            LogUtil.i(type + ":" + urlStr);
            // Appends the community id and a request flag as the query, e.g. base "/sale" with
            // community 5 becomes "/sale?communityId=5&isRequest=true".
            url = urlStr + "?communityId=" + HemaApplication.userPreference.getInt("communityId") + "&isRequest=true";
            webView.loadUrl(url);
            setWebView(url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (type == 0) {
            tvTitle.setText("限时秒杀");
        } else if (type == 1) {
            tvTitle.setText("团购");
        }

    }

    @Override
    protected void loadData() {

    }

    private void setWebView(String url) {
        WebViewContance.settingWebView(webView, this, imgRight, imgRight, url, 1, rlDefault,
                errorLayout, btnError);
        // This chrome client is set after settingWebView, so it is the one in effect for progress
        // and alert callbacks.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.i("邻赶集当前加载进度:" + newProgress);
                if (null != view && imgRight != null) {
                    // 只有商品详情页显示分享按钮
                    String pageUrl = view.getUrl();
                    // The share icon is recomputed on every progress tick from the current URL, so
                    // navigating away from a detail page hides it again.
                    if (pageUrl != null && (pageUrl.contains("tuangou_goodsdetail") || pageUrl.contains("seckill_goodsdetail"))) {
                        imgRight.setVisibility(View.VISIBLE);
                    } else {
                        imgRight.setVisibility(View.INVISIBLE);
                    }
                    // Progress 100 means the page finished, which stops the spinner; any lower
                    // value starts it unless it is already running.
                    if (newProgress == 100) { // 网页加载完毕,关闭刷新
                        setRefreshing(false);
                    } else {// 网页正在加载,显示刷新
                        if (swipeLayout != null && !swipeLayout.isRefreshing()) {
                            setRefreshing(true);
                        }
                    }
                    super.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Replaces the browser's JavaScript alert with a non-cancellable native dialog;
                // result.confirm() releases the waiting script, and returning true marks the alert
                // handled.
                new AlertDialog.Builder(view.getContext())
                        .setTitle("温馨提示")
                        .setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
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
     * 页面刷新
     */
    @Override
    public void onRefresh() {
        LogUtil.i("当前的url:" + webView.getUrl());
        // Reloads whatever page is showing now, which may be a detail page rather than the
        // starting URL.
        swipeLayout.setRefreshing(true);
        webView.loadUrl(webView.getUrl());

    }

    /**
     * 显示和隐藏刷新的view
     *
     * @param refreshing
     */
    public void setRefreshing(final boolean refreshing) {
        if (swipeLayout != null) {
            // Posting defers the change to the view's message queue, so it is applied on the UI
            // thread even when called from web callbacks; the field is checked again because the
            // runnable runs later.
            swipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (swipeLayout != null)
                        swipeLayout.setRefreshing(refreshing);
                }
            });
        }
    }

    @OnClick({R.id.tv_back, R.id.img_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // Steps back through pages opened inside the web view before closing the activity.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.img_right:
                LogUtil.i("分享链接:" + webView.getUrl());
                //限时秒杀
                if (type == 0) {
                    String shareUrl = "";
                    // Adds the share flag with the right separator, e.g. "/detail?id=3" becomes
                    // "/detail?id=3&share=share" and "/detail" becomes "/detail?share=share".
                    if (webView.getUrl().contains("?")) {
                        shareUrl = webView.getUrl() + "&share=share";
                    } else {
                        shareUrl = webView.getUrl() + "?share=share";
                    }
                    // Uses the shared title, content and picture held statically by
                    // TransparentSecondActivity when set; otherwise falls back to fixed flash-sale
                    // text with an empty picture URL.
                    if (TransparentSecondActivity.shareBean != null) {
                        ShareDialog shareDialog = ShareDialog.getInstance(mContext, shareUrl, TransparentSecondActivity.shareBean.getShareTitle(),
                                TransparentSecondActivity.shareBean.getShareContent()
                                , TransparentSecondActivity.shareBean.getSharePicUrl());
                        shareDialog.show();
                    } else {
                        ShareDialog shareDialog = ShareDialog.getInstance(mContext,
                                shareUrl, "河马秒杀", "每日福利，整点抢购，品质保证，价格美丽！抢到即赚到，手快有，手慢无！", "");
                        shareDialog.show();
                    }
                } else if (type == 1) {//团购
                    String shareUrl = "";
                    if (webView.getUrl().contains("?")) {
                        shareUrl = webView.getUrl() + "&share=share";
                    } else {
                        shareUrl = webView.getUrl() + "?share=share";
                    }
                    if (TransparentSecondActivity.shareBean != null) {
                        ShareDialog shareDialog = ShareDialog.getInstance(mContext, shareUrl, TransparentSecondActivity.shareBean.getShareTitle(),
                                TransparentSecondActivity.shareBean.getShareContent()
                                , TransparentSecondActivity.shareBean.getSharePicUrl());
                        shareDialog.show();
                    } else {
                        ShareDialog shareDialog = ShareDialog.getInstance(mContext,
                                shareUrl, "河马团购", "大家一起来拼团", "");
                        shareDialog.show();
                    }
                }

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key mirrors the on-screen back button: go back in the web view if
        // possible, else default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops a spinner left running when the page leaves the screen mid-load.
        if (swipeLayout.isRefreshing()) {
            setRefreshing(false);
        }
    }

    public static void startIntent(Context context, String json) {
        Intent intent = new Intent(context, SeckillActivity.class);
        intent.putExtra(INTENT_TO_SECKILL, json);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Loads a blank page and clears history before detaching the view from its parent and
            // destroying it; the field is then nulled so later code sees it gone.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Shows a two-button reminder dialog; the first button only closes it, the second opens
     * ChooseActivityV2 with 6 and then closes.
     */
    public void toVerification() {
        final RemindDialog remindDialog = new RemindDialog(getResources().getString(R.string.un_verification_title),
                getResources().getString(R.string.un_verification_content), mContext, 2, imgRight);

        remindDialog.setFirstButtonText(getResources().getString(R.string.un_verification_left_btn));
        remindDialog.setSecondButtonText(getResources().getString(R.string.un_verification_right_btn));
        remindDialog.show();

        remindDialog.setOnButtonClickListener(new RemindDialog.ButtonClickListener() {
            @Override
            public void onFirstButtonClick() {
                remindDialog.dismiss();
            }

            @Override
            public void onSecondButtonClick() {
                ChooseActivityV2.startIntent(mContext, 6);
                remindDialog.dismiss();
            }
        });
    }
}
