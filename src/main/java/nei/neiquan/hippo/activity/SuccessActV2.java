/*
 * Shows a success screen whose content and exit route depend on a numeric form type passed in by
 * startIntent, along with a message and a title. findView applies the extras: type 0 replaces the
 * success message with a web page built from the user's name and community id, types 1 and 2 post
 * EventPublishSuccess, and type 4 posts EventApplyActivitySucc on the default EventBus. The right
 * title-bar button and the back key both leave by the same per-type route, and onDestroy tears
 * down the web view.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.eventbus.EventApplyActivitySucc;
import nei.neiquan.hippo.bean.eventbus.EventPublishSuccess;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.webview.WebViewContance;

import org.greenrobot.eventbus.EventBus;

public class SuccessActV2 extends BaseActivityV2 {

    /**
     * Set from the intent in findView; -1 when the extra is missing, which matches no route.
     */
    private int formType;
    private static final String INTENT_FORM_TYPE = "intent_form_type";
    private static final String INTENT_FORM_NAME = "intent_form_name";
    private static final String INTENT_FORM_TITLE = "intent_form_title";
    private String formName;
    private String formTitle;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.successText)
    TextView successText;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.success_ll)
    LinearLayout successLl;
    @BindView(R.id.img_error)
    ImageView imgError;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.btn_error)
    Button btnError;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.btn_empty)
    Button btnEmpty;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    @BindView(R.id.state_layout)
    FrameLayout stateLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.me_order_pay_success_v2;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init();
    }


    @Override
    protected void findView() {
        // Hides the back arrow, leaving the right button and the back key as the exits.
        tvBack.setVisibility(View.GONE);
        formType = getIntent().getIntExtra(INTENT_FORM_TYPE, -1);
        formName = getIntent().getStringExtra(INTENT_FORM_NAME);
        formTitle = getIntent().getStringExtra(INTENT_FORM_TITLE);
        tvRight.setText("完成");
        tvTitle.setText(formTitle);
        successText.setText(formName);

        if (formType == 0) {
            successLl.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            setWebView();
        } else if (formType == 1 || formType == 2) {
            // Events are posted as soon as the screen is set up, before any user action.
            EventBus.getDefault().post(new EventPublishSuccess(true, true));
        } else if (formType == 4) {
            EventBus.getDefault().post(new EventApplyActivitySucc(true));

        }
    }


    /**
     * Builds the page URL from the LUCK_DRAW address with the username and communityId query
     * parameters, loads it, and hands the view to WebViewContance.settingWebView together with the
     * error layout and its button.
     */
    private void setWebView() {
        String url = NetUrlV2.LUCK_DRAW + "?userName=" + HemaApplication.userPreference.get("username") + "&communityId=" + HemaApplication.userPreference.getInt("communityId");
        webView.loadUrl(url);
        WebViewContance.settingWebView(webView, this, iv, iv, url, 1, webView, errorLayout, btnError);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }


            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                ToastUtil.showToast(mContext, message);
                result.confirm();
                return true;
            }
        });
    }

    @Override
    protected void loadData() {
    }


    /**
     * Leaves by type: 0 goes to MyOrderActivityV2, 1 and 2 to MainActivity, 3 to MyTuanGouActV2,
     * each started with 1, 4 opens TribalActivity, and 5 just closes; any other value does
     * nothing.
     */
    @OnClick(R.id.tv_right)
    public void onClick() {
        if (formType == 0) {
            MyOrderActivityV2.startIntent(mContext, 1);
            finish();
        } else if (formType == 1 || formType == 2) {
            MainActivity.startIntent(mContext, 1);
            finish();
        } else if (formType == 3) {
            MyTuanGouActV2.startIntent(mContext, 1);
            finish();
        } else if (formType == 4) {
            startActivity(new Intent(mContext, TribalActivity.class));
            finish();
        } else if (formType == 5) {
            finish();

        }
    }

    public static void startIntent(Context context, int type, String name, String title) {
        Intent intent = new Intent(context, SuccessActV2.class);
        intent.putExtra(INTENT_FORM_TYPE, type);
        intent.putExtra(INTENT_FORM_NAME, name);
        intent.putExtra(INTENT_FORM_TITLE, title);
        context.startActivity(intent);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same routes as the right button, and the call still goes on to
        // the default handling below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (formType == 0) {
                MyOrderActivityV2.startIntent(mContext, 1);
                finish();
            } else if (formType == 1 || formType == 2) {
                MainActivity.startIntent(mContext, 1);
                finish();
            } else if (formType == 3) {
                MyTuanGouActV2.startIntent(mContext, 1);
                finish();
            } else if (formType == 4) {
                startActivity(new Intent(mContext, TribalActivity.class));
                finish();
            } else if (formType == 5) {
                finish();

            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
