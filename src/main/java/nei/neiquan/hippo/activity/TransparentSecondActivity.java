/*
 * Hosts a web page described by a MainPageBean, which arrives as JSON in the "data" intent extra.
 * findView() registers for EventBus events, parses the bean, loads its URL and sets a chrome
 * client. That client drives the progress bar and shows page alerts as native dialogs. The bean's
 * tag then chooses the title-bar styling and what the right icon does: search for tag 2, share
 * otherwise. Back navigation walks the WebView history before closing. onDestroy() tears down the
 * WebView and unregisters from EventBus, matching the registration in findView().
 */
package nei.neiquan.hippo.activity;

import android.content.DialogInterface;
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
import nei.neiquan.hippo.bean.ShareBean;
import nei.neiquan.hippo.bean.eventbus.EventShopCarRefresh;
import nei.neiquan.hippo.customview.RemindDialog;
import nei.neiquan.hippo.customview.dialog.ShareDialog;
import nei.neiquan.hippo.webview.WebViewContance;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransparentSecondActivity extends BaseActivityV2{
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.img_error)
    ImageView imgError;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.btn_error)
    Button btnError;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.btn_empty)
    Button btnEmpty;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    private Gson gson;
    private MainPageBean mainPageBean;
    @BindView(R.id.state_layout)
    FrameLayout stateLayout;
    /*
     * 分享信息
     * */
    public static ShareBean shareBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transparent_second;
    }

    @Override
    protected void findView() {
        // Registration here must stay paired with the unregister in onDestroy(); the
        // shopCarRefresh subscriber depends on it.
        EventBus.getDefault().register(this);
        gson = new Gson();
        String json = getIntent().getStringExtra("data");
        // The intent must carry a "data" extra holding MainPageBean JSON, because the lines below
        // use the parsed bean without a check.
        mainPageBean = gson.fromJson(json, MainPageBean.class);
        webView.loadUrl(mainPageBean.getUrl());
        WebViewContance.settingWebView(webView, this, ivBack, ivBack, mainPageBean.getUrl(), 1, webView, errorLayout, btnError);
        // Set after settingWebView, so this client replaces any chrome client installed by that
        // call.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    // A value of 100 hides the bar. Any other value, for example 40, shows the bar
                    // and sets it to 40.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                // Returning true tells the WebView the alert is handled here. The dialog cannot be
                // cancelled, so the only way out is the button, which calls result.confirm() and
                // resumes the page's script.
                new android.support.v7.app.AlertDialog.Builder(view.getContext())
                        .setTitle("温馨提示").setMessage(message)
                        .setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .setCancelable(false).show();
                return true;
            }
        });

        // Tags other than 2, 3 and 8 leave the title layout as it is in the XML.
        switch (mainPageBean.getTag()) {
            case 2:
                titleLayout.setBackground(getResources().getDrawable(R.drawable.gradient_title_search_bg));
                tvTitle.setText(mainPageBean.getTitle());
                ivBack.setImageResource(R.mipmap.icon_back_write);
                // A single dimension resource pads both icons equally on all four sides.
                int padding = (int) getResources().getDimension(R.dimen.x10);
                ivBack.setPadding(padding, padding, padding, padding);
                ivRight.setImageResource(R.mipmap.icon_search_white);
                ivRight.setPadding(padding, padding, padding, padding);
                break;
            case 3:
                tvTitle.setVisibility(View.GONE);
                ivBack.setImageResource(R.mipmap.fanhui);
                ivRight.setImageResource(R.mipmap.share);
                break;
            case 8:
                tvTitle.setVisibility(View.GONE);
                ivBack.setImageResource(R.mipmap.fanhui);
                ivRight.setVisibility(View.GONE);
                break;
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                //返回
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.iv_right:
                String shareUrl;
                // Tag 2 turns the right icon into search. Every other tag treats it as share.
                if (mainPageBean.getTag() == 2) {
                    //跳转 webview搜索页面
                    SearchViewActivity.startIntent(mContext);
                } else {
                    // Adds the share flag with "&" when the URL already has a query, else with
                    // "?". For example, "p?id=5" becomes "p?id=5&share=share" and "p" becomes
                    // "p?share=share".
                    if (webView.getUrl().contains("?")) {
                        shareUrl = webView.getUrl() + "&share=share";
                    } else {
                        shareUrl = webView.getUrl() + "?share=share";
                    }
                    ShareDialog shareDialog;
                    // shareBean is static, so whatever value was last set on the class is used
                    // here. When it is null, fixed default texts and an empty image URL are
                    // shared.
                    if (shareBean != null) {
                        shareDialog = ShareDialog.getInstance(mContext, shareUrl, shareBean.getShareTitle(), shareBean.getShareContent(), shareBean.getSharePicUrl());
                    } else {
                        shareDialog = ShareDialog.getInstance(mContext, shareUrl, "商品详情", "河马分享", "");
                    }
                    shareDialog.show();
                }
                break;
        }
    }

    @Override
    protected void loadData() {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back get the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Mirrors the back icon: go back in history when possible and consume the key. Otherwise
        // finish and return false.
        if (webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        finish();
        return false;
    }

    @Override
    protected void setStatusBar() {
        // Does not call super.setStatusBar(); this line alone configures a transparent status bar
        // with dark icons and passes title_layout to ImmersionBar as the title bar.
        ImmersionBar.with(this).titleBar(R.id.title_layout).statusBarDarkFont(true, 0.2f).statusBarColor(R.color.transparent).init();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Loads an empty page and clears history before the view is detached from its parent
            // and destroyed. The field is then nulled so the guard above skips a repeat teardown.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        // Unregistered after the WebView is released; this pairs with the registration in
        // findView().
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shopCarRefresh(EventShopCarRefresh  eventShopCarRefresh){
        // Only the tag 2 page reloads on this event; for other tags the event is ignored.
        if(mainPageBean!=null && mainPageBean.getTag()==2){
            webView.reload();
        }
    }

    public void toVerification() {
        // The dialog receives the screen's context, mode 2 and the right icon, and shows the
        // unverified-account texts from string resources.
        final RemindDialog remindDialog = new RemindDialog(getResources().getString(R.string.un_verification_title),
                getResources().getString(R.string.un_verification_content), mContext, 2,ivRight);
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
                // The second button opens ChooseActivityV2 with 6, and both buttons dismiss the
                // dialog.
                ChooseActivityV2.startIntent(mContext,6);
                remindDialog.dismiss();
            }
        });
    }
}
