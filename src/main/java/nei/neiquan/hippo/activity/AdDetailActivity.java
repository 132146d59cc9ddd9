/*
 * Shows an advertisement URL in a WebView and decides where the user lands after leaving it.
 * startIntent puts the URL and a login flag into the intent. findView reads both, loads the URL
 * and hands the WebView to WebViewContance.settingWebView. setWebView then installs a chrome
 * client that shows JavaScript alerts as a modal dialog. Leaving finishes this screen and opens
 * MainActivity with 3 when the flag is 1, otherwise LoginActivityV2. The user can leave with the
 * header back button, or with the hardware back key once the web history is exhausted.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.webview.WebViewContance;

public class AdDetailActivity extends BaseActivityV2 {
    @BindView(R.id.tv_back)
    TextView tvBack;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.img_right)
    ImageView imgRight;

    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;

    @BindView(R.id.btn_error)
    Button btnError;

    @BindView(R.id.rl_default)
    RelativeLayout rlDefault;

    @BindView(R.id.webView)
    WebView webView;

    /**
     * Extra keys shared by startIntent, which writes them, and findView, which reads them back;
     * renaming one side alone would make findView read null or 0.
     */
    private static final String INTENT_TO_URL = "intent_to_url";

    private static final String INTENT_TO_HAS_LOGIN="intent_to_has_login";

    private String h5Url;

    /**
     * 1 routes the exit to MainActivity; any other value routes it to LoginActivityV2. A missing
     * extra reads as 0.
     */
    private int hasLogin;

    @Override
    protected int getLayoutId() {
        return R.layout.act_addetail;
    }
  
    @Override
    protected void findView() {
        h5Url = getIntent().getStringExtra(INTENT_TO_URL);
        hasLogin=getIntent().getIntExtra(INTENT_TO_HAS_LOGIN,0);

        tvTitle.setText("广告");
        imgRight.setVisibility(View.GONE);
        LogUtil.i("h5:" + h5Url+"-"+hasLogin);
        webView.loadUrl(h5Url);
        setWebView(h5Url);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .init();
    }

    private void setWebView(String url) {
        WebViewContance.settingWebView(webView, this, imgRight, imgRight, url, 1, rlDefault, errorLayout, btnError);

        // Installed after settingWebView, so this client replaces any chrome client that call may
        // have set on the same WebView.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // The dialog cannot be cancelled and result.confirm() runs from its only button,
                // so the page's alert stays blocked until the user taps it. Returning true tells
                // the WebView that this code handled the alert.
                new AlertDialog.Builder(view.getContext())
                        .setTitle("温馨提示")
                        .setMessage(message)
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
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

    @Override
    protected void loadData() {

    }

    @OnClick(R.id.tv_back)
    public void onClick() {
        // finish() only schedules teardown, so the next screen still starts from this context
        // after it.
        finish();
        if(hasLogin==1){
            MainActivity.startIntent(mContext,3);
        }else{
            LoginActivityV2.startIntent(mContext);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        //回退
        if(keyCode== KeyEvent.KEYCODE_BACK && webView.canGoBack()){
            // While the WebView has history, back steps one page back and counts as handled, so
            // the activity stays open.
            webView.goBack();
        }else if(keyCode== KeyEvent.KEYCODE_BACK){
            // With no history left, back leaves the same way as the header button: finish, then
            // MainActivity or LoginActivityV2 depending on hasLogin.
            finish();
            if(hasLogin==1){
                MainActivity.startIntent(mContext,3);
            }else{
                LoginActivityV2.startIntent(mContext);
            }
            // The result of the base handling is returned on the exit path and for other keys. A
            // history step always counts as handled.
            handled = super.onKeyDown(keyCode, event);
        }else{
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * hasLogin of 1 later sends the exit to MainActivity with 3; 0 or any other value sends it to
     * LoginActivityV2.
     */
    public static void startIntent(Context context,String url,int hasLogin){
        Intent intent=new Intent(context,AdDetailActivity.class);
        intent.putExtra(INTENT_TO_URL,url);
        intent.putExtra(INTENT_TO_HAS_LOGIN,hasLogin);
        context.startActivity(intent);
    }

}
