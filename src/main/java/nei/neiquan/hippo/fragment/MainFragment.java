/*
 * Shows the home tab as a web page in a ScrollWebView, with pull-to-refresh, a title bar that
 * restyles as the page scrolls, and a badge of unread messages. initView loads a URL built from
 * the cached communityId and username, requests available coupons, registers with EventBus and
 * opens the PUSH_NUM preferences. loadData registers a local receiver for receive_hx_message. The
 * badge total is recomputed on resume, on becoming visible and on each such broadcast, from the
 * chat unread count plus three push counters. onDestroy tears down the web view, both
 * registrations and pending OkGo requests tagged with this fragment.
 */
package nei.neiquan.hippo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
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

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.ScanQrCodeActivity;
import nei.neiquan.hippo.activity.SearchViewActivity;
import nei.neiquan.hippo.activity.SystemMessageNewActivity;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.SalesCouponBean;
import nei.neiquan.hippo.bean.SalesCouponInfo;
import nei.neiquan.hippo.bean.eventbus.EventQiandao;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.MySwipeRefreshLayout;
import nei.neiquan.hippo.customview.ScrollWebView;
import nei.neiquan.hippo.customview.dialog.CouponDialog;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.webview.WebViewContance;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnRefreshListener so that a pull gesture reloads the current page.
 */
public class MainFragment extends BaseLazyFragmentV2 implements SwipeRefreshLayout.OnRefreshListener {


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
    @BindView(R.id.scroll_web_view)
    ScrollWebView scrollWebView;
    @BindView(R.id.swipe_layout)
    MySwipeRefreshLayout swipeLayout;
    @BindView(R.id.state_layout)
    FrameLayout stateLayout;
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.img_search)
    ImageView imgSearch;
    @BindView(R.id.et_searchName)
    TextView etSearchName;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.right)
    RelativeLayout right;
    @BindView(R.id.title_right)
    ImageView titleRight;
    @BindView(R.id.message_count)
    TextView messageCount;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    private List<EMConversation> conversationList = new ArrayList<>();
    @BindView(R.id.divider)
    View divider;

    @Override
    protected int getLayoutId() {
        return R.layout.frg_main_layout;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(this);
        // 设置右上角图标
        titleRight.setImageResource(R.mipmap.tongzhi_new);
        titleBack.setImageResource(R.mipmap.index_icon_scanwhite);
        // Reads the id that LoginFragment.saveUserInfo stored under the same key.
        int communityId = HemaApplication.userPreference.getInt("communityId");
        // Paired with the unregister call in onDestroy; checkQianDao is the subscriber method this
        // registration enables.
        EventBus.getDefault().register(this);
        // For example, communityId 7 and username user1 give
        // NEW_MAIN_FRAG?communityId=7&userName=user1, with the username appended as-is.
        String defaultUrl = NetUrlV2.NEW_MAIN_FRAG + "?communityId=" + communityId + "&userName=" + HemaApplication.userPreference.get("username");
        scrollWebView.loadUrl(defaultUrl);
        // The coupon request runs alongside the page load and may open its dialog over the page at
        // any point.
        netCouponList();
        // The chrome client set right after this call is the one the view keeps, because a later
        // setWebChromeClient replaces any earlier one.
        WebViewContance.settingWebView(scrollWebView, getActivity(), titleRight, titleRight, defaultUrl, 1, scrollWebView, errorLayout, btnError);
        scrollWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.i("邻赶集当前加载进度:" + newProgress);
                // 显示刷新动画
                if (newProgress == 100) {
                    setRefreshing(false);
                } else {
                    if (swipeLayout != null && !swipeLayout.isRefreshing()) {
                        setRefreshing(true);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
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
        scrollWebView.setOnScrollChangeListener(new ScrollWebView.OnScrollChangeListener() {
            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // The threshold is the y450 dimension in pixels. At or past it, the bar turns
                // white with dark icons and a divider; above it, the gradient and white icons
                // return. Every scroll event sets all of these, not only when the threshold is
                // crossed.
                if (t>=getResources().getDimension(R.dimen.y450)){
                    titleBar.setBackgroundColor(Color.WHITE);
                    titleRight.setImageResource(R.mipmap.message_black);
                    titleBack.setImageResource(R.mipmap.index_icon_scanblank);
                    rlSearch.setBackground(getResources().getDrawable(R.drawable.search_round_black_bg));
                    divider.setVisibility(View.VISIBLE);
                }else {
                    titleBar.setBackground(getResources().getDrawable(R.drawable.gradient_title_search_bg));
                    titleRight.setImageResource(R.mipmap.tongzhi_new);
                    titleBack.setImageResource(R.mipmap.index_icon_scanwhite);
                    rlSearch.setBackground(getResources().getDrawable(R.drawable.search_round_bg));
                    divider.setVisibility(View.GONE);
                }
            }
        });

        // sp must be set before setRightImgState runs, because that method reads the three push
        // counters from it.
        sp = mContext.getSharedPreferences("PUSH_NUM", mContext.MODE_PRIVATE);

    }


    /**
     * Sends username, communityId and an empty showSalesCoupons_app parameter; the tag is this
     * fragment, which is what onDestroy cancels by.
     */
    private void netCouponList() {
        OkGo.get(NetUrlV2.AVAILABLE_COUPON)
                .params("username",HemaApplication.userPreference.get("username"),new boolean[0])
                .params("communityId",HemaApplication.userPreference.getInt("communityId"),new boolean[0])
                .params("showSalesCoupons_app","",new boolean[0])
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        SalesCouponBean salesCouponBean = new Gson().fromJson(s, SalesCouponBean.class);
                        // Only a zero errCode with a non-empty data list opens the coupon dialog;
                        // any other result shows nothing here.
                        if (salesCouponBean.getErrCode()==0){
                            if (salesCouponBean.getData()!=null&&salesCouponBean.getData().size()>0){
                                showDialog(salesCouponBean.getData());
                            }
                        }
                    }


                });

    }

    private void showDialog(List<SalesCouponInfo> data) {
        // The coupon list goes to CouponDialog.getInstance along with the context; the first log
        // line records whether the dialog was already showing before show is called.
        CouponDialog couponDialog = CouponDialog.getInstance(mContext, data);
        LogUtil.i("优惠券--"+couponDialog.isShowing());
        couponDialog.show();
        LogUtil.i("显示");
    }

    @Override
    protected void loadData() {
        // Each receive_hx_message broadcast reaches MyReceiver, which recomputes the badge.
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter("receive_hx_message");
        localBroadcastManager.registerReceiver(myReceiver, intentFilter);

    }

    @Override
    public void onResume() {
        super.onResume();
        setRightImgState();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setRightImgState();
        }
    }

    private void setRightImgState() {
        // For example, 2 unread chat messages with order, text and sale counters of 1, 0 and 3
        // show 6; a counter that was never stored counts as 0.
        int conut = EMClient.getInstance().chatManager().getUnreadMessageCount() + sp.getInt("PUSH_ORDER_NUM", 0) + sp.getInt("PUSH_TEXT_NUM", 0) + sp.getInt("PUSH_SALE_NUM", 0);
        // A total of zero hides the badge rather than showing 0.
        if (conut != 0) {
            messageCount.setVisibility(View.VISIBLE);
            messageCount.setText(conut + "");
        } else {
            messageCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        if (scrollWebView != null) {
            // Loading an empty page and clearing history come before detaching and destroying the
            // view, so the current page is stopped before the view is released; nulling the field
            // lets the null checks elsewhere skip it.
            scrollWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            scrollWebView.clearHistory();
            ((ViewGroup) scrollWebView.getParent()).removeView(scrollWebView);
            scrollWebView.destroy();
            scrollWebView = null;
        }

        EventBus.getDefault().unregister(this);
        // The null check covers destruction before loadData ran, when no receiver was registered.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(myReceiver);
        }
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @OnClick({R.id.title_back, R.id.title_right, R.id.rl_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                startActivity(new Intent(mContext,ScanQrCodeActivity.class));
                break;
            case R.id.title_right:
                SystemMessageNewActivity.startIntent(mContext);
                break;
            case R.id.rl_search:
                SearchViewActivity.startIntent(mContext);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Reload repeats the current page; the spinner started by the pull is then turned off by
        // onProgressChanged at 100.
        scrollWebView.reload();
    }

    /**
     * Posts the change to the layout's queue and checks swipeLayout again inside the runnable,
     * since the field may be null by the time it runs.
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

    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            setRightImgState();
        }
    }

    private MyReceiver myReceiver;
    private LocalBroadcastManager localBroadcastManager;
    private SharedPreferences sp;

    public RelativeLayout getTitleBar() {
        return titleBar;
    }

    /**
     * Runs on the main thread when an EventQiandao is posted and calls the page's reloadQianDao
     * JavaScript function with the argument 'json'.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkQianDao(EventQiandao eventQiandao) {
        scrollWebView.loadUrl("javascript:reloadQianDao('json')");
    }

}
