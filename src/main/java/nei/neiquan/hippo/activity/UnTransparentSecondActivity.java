/*
 * Hosts a WebView page described by a MainPageBean that arrives as JSON in the intent's "data"
 * extra, and styles the title bar according to the bean's tag. findView registers with EventBus,
 * parses the bean, loads its URL, applies shared WebView settings, installs a chrome client for
 * progress and JavaScript alerts, then picks the header look from the tag. The hardware back key
 * and the header back view both walk the WebView history before finishing. The right header icon
 * opens search for tag 4 and a share dialog for tag 7. onDestroy tears down the WebView and
 * unregisters from EventBus, pairing the registration in findView.
 */
package nei.neiquan.hippo.activity;

import android.content.DialogInterface;
import android.graphics.Color;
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

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.bean.MainPageBean;
import nei.neiquan.hippo.bean.eventbus.EventShopCarRefresh;
import nei.neiquan.hippo.customview.dialog.ShareDialog;
import nei.neiquan.hippo.webview.WebViewContance;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnTransparentSecondActivity extends BaseActivityV2 {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.et_searchName)
    TextView etSearchName;
    @BindView(R.id.img_search)
    ImageView imgSearch;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.message_count)
    TextView messageCount;
    @BindView(R.id.right)
    RelativeLayout right;
    @BindView(R.id.title_right)
    ImageView titleRight;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.btn_empty)
    Button btnEmpty;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    @BindView(R.id.img_error)
    ImageView imgError;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.btn_error)
    Button btnError;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.state_layout)
    FrameLayout stateLayout;

    /**
     * Parsed once in findView and read again in onClick, so the tag that styled the header also
     * decides what the right icon does.
     */
    private MainPageBean mainPageBean;
    private Gson gson;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transparent_second_layout;
    }

    @Override
    protected void findView() {
        //注册
        EventBus.getDefault().register(this);
        // Default bar style; tags 1, 4, 5, 6 and 7 re-initialise it below, and any other tag keeps
        // this one with the search box still visible.
        ImmersionBar.with(this).titleBar(titleBar).statusBarDarkFont(true).init();
        gson = new Gson();
        // The URL, tag and title all come from this extra, so it must hold a MainPageBean in JSON
        // form.
        String json = getIntent().getStringExtra("data");
        mainPageBean = gson.fromJson(json, MainPageBean.class);
        webView.loadUrl(mainPageBean.getUrl());
        WebViewContance.settingWebView(webView, this, titleBack, titleBack, mainPageBean.getUrl(),
                1, webView, errorLayout, btnError);
        // Set after settingWebView, so this client is the one in effect even if that call
        // installed another.
        webView.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // Guards against a progress callback arriving while the bound view field is null.
                if (progressBar != null) {

                    // Hidden at 100 and shown again whenever a later load reports progress.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        // Values 0 to 99 are shown as they arrive.
                        progressBar.setProgress(newProgress);
                    }
                }
                super.onProgressChanged(view, newProgress);

            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Replaces the default alert with a non-cancelable dialog whose only exit is the
                // button; result.confirm() releases the page's script, which waits on the alert
                // until then.
                new AlertDialog.Builder(view.getContext()).setTitle("温馨提示").setMessage(message).setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        }).setCancelable(false).show();

                // True tells the WebView the alert was handled here, so it shows no dialog of its
                // own.
                return true;
            }
        });

        // Tags 1 and 5 differ only in colour (blue or green) with a white back icon and no right
        // icon or divider; 4, 6 and 7 use a white bar with a visible title and hide the search
        // box, 4 showing a search icon, 6 none and 7 a share icon.
        switch (mainPageBean.getTag()) {
            case 1:
                ImmersionBar.with(this).titleBar(titleBar).statusBarColor(R.color.blue_new).init();
                titleBar.setBackgroundColor(getResources().getColor(R.color.blue_new));
                titleBack.setImageResource(R.mipmap.icon_back_write);
                titleRight.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                break;
            case 4:
                ImmersionBar.with(this).titleBar(titleBar).statusBarColor(R.color.white).init();
                titleBar.setBackgroundColor(Color.WHITE);
                titleBack.setImageResource(R.mipmap.icon_back);
                tvTitle.setVisibility(View.VISIBLE);
                rlSearch.setVisibility(View.GONE);
                tvTitle.setText(mainPageBean.getTitle());
                titleRight.setImageResource(R.mipmap.icon_seachh);
                break;
            case 5:
                ImmersionBar.with(this).titleBar(titleBar).statusBarColor(R.color.green_new).init();
                titleBar.setBackgroundColor(getResources().getColor(R.color.green_new));
                titleBack.setImageResource(R.mipmap.icon_back_write);
                titleRight.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                break;
            case 6:
                rlSearch.setVisibility(View.GONE);
                tvTitle.setText(mainPageBean.getTitle());
                ImmersionBar.with(this).titleBar(titleBar).statusBarColor(R.color.white).init();
                titleBar.setBackgroundColor(Color.WHITE);
                titleBack.setImageResource(R.mipmap.icon_back);
                titleRight.setVisibility(View.GONE);
                tvTitle.setTextColor(Color.BLACK);
                tvTitle.setVisibility(View.VISIBLE);
                break;
            case 7:
                rlSearch.setVisibility(View.GONE);
                tvTitle.setText(mainPageBean.getTitle());
                ImmersionBar.with(this).titleBar(titleBar).statusBarColor(R.color.white).init();
                titleBar.setBackgroundColor(Color.WHITE);
                titleBack.setImageResource(R.mipmap.icon_back);
                titleRight.setImageResource(R.mipmap.icon_share);
                tvTitle.setTextColor(Color.BLACK);
                tvTitle.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void loadData() {
    }

    /**
     * 回退按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with history steps one page back and consumes the key; back on the first page
        // finishes the activity and returns false; any other key returns false and the superclass
        // is not called.
        boolean b;
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            b = true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
            }
            b = false;
        }
        return b;
    }

    @OnClick({R.id.title_back, R.id.title_right, R.id.rl_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_search: //启动搜索
                SearchViewActivity.startIntent(mContext);
                break;
            // Follows the same rule as the hardware back key: page history first, then finish.
            case R.id.title_back: //返回
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.title_right:
                // Only tags 4 and 7 give the right icon a function; for every other tag a click
                // does nothing.
                if (mainPageBean.getTag() == 4) {
                    SearchViewActivity.startIntent(mContext);
                } else if (mainPageBean.getTag() == 7) {
                    if (mainPageBean.getTag() == 2) {
                        SearchViewActivity.startIntent(mContext);
                    } else {
                        String shareUrl;
                        // share=share is joined with '&' when the URL already has a query, else
                        // with '?': "page?id=3" becomes "page?id=3&share=share" and "page" becomes
                        // "page?share=share".
                        if (webView.getUrl().contains("?")) {
                            shareUrl = webView.getUrl() + "&" + "share=share";
                        } else {
                            shareUrl = webView.getUrl() + "?" + "share=share";
                        }

                        // TransparentSecondActivity.shareBean is a static shared between
                        // activities; when it is set, its title, content and picture URL are used,
                        // otherwise fixed texts and an empty picture URL.
                        if (TransparentSecondActivity.shareBean != null) {
                            ShareDialog shareDialog = ShareDialog.getInstance(mContext, shareUrl, TransparentSecondActivity.shareBean.getShareTitle()
                                    , TransparentSecondActivity.shareBean.getShareContent(), TransparentSecondActivity.shareBean.getSharePicUrl());
                            shareDialog.show();
                        } else {
                            ShareDialog shareDialog = ShareDialog.getInstance(mContext, shareUrl, "商品详情", "河马分享", "");
                            shareDialog.show();
                        }
                    }
                }
                break;

        }
    }

    @Override
    public void onDestroy() {

        if (webView != null) {
            // Blank content replaces the page and history is cleared first, then the view is
            // removed from its parent before destroy; the field is nulled so later code sees no
            // WebView.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }

        // Pairs the register call in findView; without it EventBus keeps a reference to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN delivery runs the reload on the UI thread, where WebView calls have to be made.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shopCarRefresh(EventShopCarRefresh eventShopCarRefresh) {
        webView.reload();
    }
}
