/*
 * Hosts the market web page in a WebView under a title bar with search, message and cart icons,
 * and uses pull-to-refresh to reload the current page. initView builds the start URL from the
 * stored community id and username, loads it, and passes the view and its state layouts to
 * WebViewContance. It then installs a chrome client that drives the refresh spinner from load
 * progress and shows JavaScript alerts as dialogs. The message badge adds the chat unread count to
 * three push counters stored in preferences. The badge is recomputed on resume, when the fragment
 * is shown again, and on a receive_hx_message broadcast. onDestroy tears down the WebView and
 * unregisters both the event bus and the receiver.
 */
package nei.neiquan.hippo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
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

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.SearchViewActivity;
import nei.neiquan.hippo.activity.ShopCarActivityV2;
import nei.neiquan.hippo.activity.SystemMessageNewActivity;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.MySwipeRefreshLayout;
import nei.neiquan.hippo.sql.ShoppingCart;
import nei.neiquan.hippo.sql.ShoppingCartManager;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.webview.WebViewContance;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NeighborMarketFragVT extends BaseLazyFragmentV2 implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_right)
    ImageView titleRight;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.btn_error)
    Button btnError;
    @BindView(R.id.rl_default)
    RelativeLayout rlDefault;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.swipe_layout)
    MySwipeRefreshLayout swipeLayout;

    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.message_count)
    TextView messageCount;
    @BindView(R.id.shopCar)
    ImageView shopCar;

    /**
     * Opened at the end of initView; setRightImgState reads it, so the badge can only be computed
     * after initView has run.
     */
    private SharedPreferences sp;
    private List<EMConversation> conversationList = new ArrayList<>();
    private LocalBroadcastManager localBroadcastManager;
    private MyReceiver myReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.me_frag_market_v2;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(this);
        // Unregistered in onDestroy; onBusMain receives the events posted on the bus.
        EventBus.getDefault().register(this);

        titleBack.setImageResource(R.mipmap.icon_back_transparent);
        titleBar.setBackgroundColor(mContext.getResources().getColor(R.color.base_yellow));
        int communityId = HemaApplication.userPreference.getInt("communityId");
        // The start URL is NetUrlV2.LGJ plus a query string. For example, community id 12 gives
        // LGJ?communityId=12&userName= followed by the stored username.
        String defaultUrl = NetUrlV2.LGJ + "?communityId=" + communityId+"&userName="+HemaApplication.userPreference.get("username");
        LogUtil.i("邻赶集主页:" + defaultUrl);
        webView.loadUrl(defaultUrl);
        WebViewContance.settingWebView(webView, getActivity(), titleBack, shopCar, defaultUrl, 0, rlDefault, errorLayout, btnError);
        // This replaces any chrome client that settingWebView may have set, because a WebView
        // keeps only one.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.i("邻赶集当前加载进度:" + newProgress);
                // Progress 100 stops the spinner. Lower values start it only when it is not
                // already spinning, so repeated progress updates do not queue extra posts.
                if (newProgress == 100) {
                    setRefreshing(false);
                } else {
                    if (!swipeLayout.isRefreshing()) {
                        setRefreshing(true);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Returning true marks the alert as handled. The dialog cannot be cancelled, so
                // the page script stays paused until the button calls result.confirm.
                new AlertDialog.Builder(view.getContext()).setTitle("温馨提示").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                }).setCancelable(false).show();
                return true;
            }
        });

        sp = mContext.getSharedPreferences("PUSH_NUM", Context.MODE_PRIVATE);
    }

    public void setRefreshing(final boolean refreshing) {
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(refreshing);
            }
        });
    }

    public void onRefresh() {
        // Reloads the page currently shown rather than the start URL, so a pull keeps the user
        // where they navigated to.
        LogUtil.i("当前的url:" + webView.getUrl());
        webView.loadUrl(webView.getUrl());
    }

    /**
     * 捕获back键事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Fragment has no onKeyDown callback, so this runs only when the host forwards key events.
        // It returns true only when the web history handled the back press.
        boolean isOperated = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            isOperated = true;
        }
        return isOperated;
    }

    @OnClick({R.id.rl_search, R.id.title_back, R.id.title_right, R.id.shopCar})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_search:
                SearchViewActivity.startIntent(mContext);
                break;
            case R.id.title_back:
                webView.goBack();
                break;
            case R.id.title_right:
                SystemMessageNewActivity.startIntent(mContext);
                break;
            case R.id.shopCar:
                ShopCarActivityV2.startIntent(mContext, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setRightImgState();
        setShopCarState();
    }

    /**
     * 设置更新条目
     */
    private void setRightImgState() {
        // Adds the chat unread count to the three push counters, which default to 0. For example,
        // 2 + 1 + 0 + 3 shows 6, and a total of 0 hides the badge.
        int p = EMClient.getInstance().chatManager().getUnreadMessageCount()
                + sp.getInt("PUSH_ORDER_NUM", 0)
                + sp.getInt("PUSH_TEXT_NUM", 0)
                + sp.getInt("PUSH_SALE_NUM", 0);
        if (p != 0) {
            messageCount.setVisibility(View.VISIBLE);
            messageCount.setText(p + "");
        } else {
            messageCount.setVisibility(View.GONE);
        }
    }

    /**
     * 设置购物车状态
     */
    private void setShopCarState() {
        List<ShoppingCart> shoppingCarts = ShoppingCartManager.getInstance(mContext).queryShoppingList();
        // Shows the cart icon variant that marks stored items whenever the local cart query
        // returns at least one row.
        if (shoppingCarts.size() > 0) {
            shopCar.setImageResource(R.mipmap.icon_shopcar_has_new);
        } else {
            shopCar.setImageResource(R.mipmap.icon_shopcar_new);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not call onResume, so the badge and cart are refreshed
        // here as well.
        if (!hidden) {
            setRightImgState();
            setShopCarState();
        }
    }

    @Override
    protected void loadData() {
        // The receiver is registered here rather than in initView, so onDestroy checks for null in
        // case loadData never ran.
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter("receive_hx_message");
        localBroadcastManager.registerReceiver(myReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Loads a blank page and clears the history, then removes the view from its parent
            // before destroy. Setting webView to null makes onBusMain skip any event that arrives
            // late.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        EventBus.getDefault().unregister(this);
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(myReceiver);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusMain(String model) {
        if (webView != null) {
            webView.reload();
        }
    }

    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A matching broadcast only recomputes the message badge.
            setRightImgState();
        }
    }
}
