package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.HeMaActivityInfo;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.webview.WebViewContance;

/**
 * 活动详情: the h5 page NetUrlV2.ACTIVITY_DETAIL_URL of one community activity, with 评论 and
 * 我要报名 at the bottom. An ended activity (state 3) cannot be signed up for.
 */
public class HeMaActivityDetail extends BaseActivityV2 {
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
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_bottom_left)
    TextView tvBottomLeft;
    @BindView(R.id.tv_bottom_right)
    TextView tvBottomRight;

    private static final String INTENT_TO_ACTIVITY_ID = "intent_to_activity_id";
    private static final String INTENT_TO_ACTIVITY_TYPE = "intent_to_activity_type";
    private static final String INTENT_TO_ACTIVITY_COST = "intent_to_activity_cost";
    private static final String INTENT_TO_ACTIVITY_STATE = "intent_to_activity_state";
    private int activityId;
    /**
     * 0 免费, 1 收费; passed on to the sign-up form with the cost.
     */
    private int activityType;
    private String activityCost;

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
        tvTitle.setText("活动详情");
        activityId = getIntent().getIntExtra(INTENT_TO_ACTIVITY_ID, -1);
        activityType = getIntent().getIntExtra(INTENT_TO_ACTIVITY_TYPE, 0);
        activityCost = getIntent().getStringExtra(INTENT_TO_ACTIVITY_COST);
        llBottom.setVisibility(View.VISIBLE);
        tvBottomLeft.setText("评论");
        if (getIntent().getIntExtra(INTENT_TO_ACTIVITY_STATE, 0) == 3) {
            tvBottomRight.setText("已结束");
            tvBottomRight.setEnabled(false);
            tvBottomRight.setBackgroundColor(Color.parseColor("#CCCCCC"));
        } else {
            tvBottomRight.setText("我要报名");
        }
        String url = NetUrlV2.ACTIVITY_DETAIL_URL + activityId + "&userName=" + HemaApplication.userPreference.get("username");
        webView.loadUrl(url);
        WebViewContance.settingWebView(webView, this, imgRight, imgRight, url, 1, webView, errorLayout, btnError);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(view.getContext()).setTitle("温馨提示").setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        }).setCancelable(false).show();
                return true;
            }
        });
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
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.tv_bottom_left, R.id.tv_bottom_right})
    public void onBottomClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bottom_left:
                PublishActivityCommentActivity.startIntent(mContext, activityId);
                break;
            case R.id.tv_bottom_right:
                HeMaApplyActivity.startIntent(mContext, activityId, activityType, activityCost);
                break;
        }
    }

    /**
     * Only the fields this screen needs are passed, so HeMaActivityInfo need not be Serializable.
     */
    public static void startIntent(Context context, HeMaActivityInfo heMaActivityInfo) {
        Intent intent = new Intent(context, HeMaActivityDetail.class);
        intent.putExtra(INTENT_TO_ACTIVITY_ID, heMaActivityInfo.getId());
        intent.putExtra(INTENT_TO_ACTIVITY_TYPE, heMaActivityInfo.getType());
        intent.putExtra(INTENT_TO_ACTIVITY_COST, String.valueOf(heMaActivityInfo.getCost()));
        intent.putExtra(INTENT_TO_ACTIVITY_STATE, heMaActivityInfo.getActivityState());
        context.startActivity(intent);
    }
}
