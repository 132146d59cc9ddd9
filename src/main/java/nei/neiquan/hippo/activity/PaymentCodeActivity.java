/*
 * Shows a web payment page for the signed-in user in a WebView and reacts to order events pushed
 * over EventBus while the screen is open. The page URL is a fixed prefix plus the stored username.
 * Pull-to-refresh reloads whatever URL is current, and progress reaching 100 stops the spinner.
 * The back key and the back label step through web history before closing the screen. Each
 * incoming event is mapped by its status string to a one- or two-button dialog, whose buttons
 * close the screen, refresh the page, dismiss the dialog or open recharge.
 */
package nei.neiquan.hippo.activity;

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
import nei.neiquan.hippo.bean.eventbus.EventOrderPos;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.RemindDialog;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.webview.WebViewContance;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the refresh listener itself, so a pull on swipeLayout calls onRefresh below.
 */
public class PaymentCodeActivity extends BaseActivityV2 implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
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
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.webView)
    WebView webView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_code_layout;
    }

    @Override
    protected void findView() {
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The EventBus registration just below pairs with the unregister in onDestroy, so
        // onReceivedOrder only gets events between findView and destruction.
        swipeLayout.setOnRefreshListener(this);
        // 注册EventBus
        EventBus.getDefault().register(this);
        tvTitle.setText("向商家付款");
        tvRight.setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        // Concatenating a missing username yields the text "null" in the URL rather than an
        // exception.
        String defaultUrl = NetUrlV2.PAYMENT_CODE+ HemaApplication.userPreference.get("username");
        webView.loadUrl(defaultUrl);
        WebViewContance.settingWebView(webView,this,imgError,imgError,defaultUrl,1,swipeLayout,errorLayout,btnError);
        // The chrome client is set after settingWebView, so it replaces any chrome client that
        // helper may have installed.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.i("邻便利当前加载进度:" + newProgress + "---" + view.getUrl());
                // A value of 100 means the page has finished loading, which ends the spinner
                // started by a pull.
                if (newProgress == 100) {
                    setRefreshing(false);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                LogUtil.i("url:" + url + "--message:" + message + "--result:" + result);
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

    @Override
    protected void loadData() {
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true,0.2f)
                .fitsSystemWindows(true)
                .init();
    }

    /**
     * The change is posted to the view's queue, so it runs on the UI thread whatever thread calls
     * this. The null check is repeated inside run because the field is read again when the
     * runnable executes.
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
    public void onRefresh() {
        // Reloads the current URL, not defaultUrl, so a refresh after navigating inside the page
        // stays on that page.
        webView.loadUrl(webView.getUrl());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks web history first; only when there is none left does the default handling
        // close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);

        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The page is blanked and its history cleared before the view is detached and
            // destroyed. Setting the field to null is what the null check in onClick relies on
            // afterwards.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.tv_back, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // Checks for null because onDestroy sets webView to null.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.tv_right:
                break;
        }
    }

    // 接到订单
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedOrder(EventOrderPos eventOrderPos) {
        // Statuses "0", "2", "3" and "4" get one button and "1" gets two; any other value is
        // ignored. A null status would throw NullPointerException in a String switch.
        switch (eventOrderPos.getStatus()) {
            case "0":
                showOneButton(eventOrderPos);
                
                break;
            case "1":
                showTwoButton(eventOrderPos);
                break;
            case "2":
            case "3":
            case "4":
                showOneButton(eventOrderPos);
                break;

            default:
                break;
        }
    }

    public void showOneButton(final EventOrderPos eventOrderPos){
        final RemindDialog remindDialog = new RemindDialog(eventOrderPos.getTitle(), eventOrderPos.getMessage(), mContext, 1,tvBack);
        remindDialog.setSecondButtonText("确定");
        remindDialog.setOnButtonClickListener(new RemindDialog.ButtonClickListener() {
            @Override
            public void onFirstButtonClick() {

            }

            @Override
            public void onSecondButtonClick() {
                // The single button's action depends on the status again: "0" closes this screen,
                // "2" asks the loaded page to refresh itself, "3" and "4" only close the dialog.
                switch (eventOrderPos.getStatus()) {
                    case "0":
                        remindDialog.dismiss();
                        finish();
                        break;
                    case "2":
                        remindDialog.dismiss();
                        // A javascript: URL runs the page's refresh() function in its current
                        // context instead of navigating.
                        webView.loadUrl("javascript:refresh()");
                        break;
                    case "3":
                    case "4":
                        remindDialog.dismiss();
                        break;

                }
            }
        });
        remindDialog.show();
    }

    public void showTwoButton(final EventOrderPos eventOrderPos){
        final RemindDialog remindDialog = new RemindDialog(eventOrderPos.getTitle(), eventOrderPos.getMessage(), mContext, 2,tvBack);
        remindDialog.setFirstButtonText("取消");
        remindDialog.setSecondButtonText("去充值");
        remindDialog.setOnButtonClickListener(new RemindDialog.ButtonClickListener() {
            @Override
            public void onFirstButtonClick() {
                remindDialog.dismiss();
            }

            @Override
            public void onSecondButtonClick() {
                // Opens the recharge screen and finishes this one, so returning from recharge does
                // not come back to this page.
                startActivity(new Intent(mContext, ReChargeCenterActivity.class));
                finish();
            }
        });
        remindDialog.show();
    }
}
