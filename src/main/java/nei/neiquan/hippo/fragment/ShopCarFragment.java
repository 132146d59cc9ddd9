package nei.neiquan.hippo.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.eventbus.EventShopCarRefresh;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.webview.WebViewContance;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购物车 (tab 4 of MainActivity): the server cart h5 page NetUrlV2.SHOPPING_CART_H5_NEW, the same
 * page ShoppingCartActivity shows. The bridge's host is MainActivity here, so settling goes through
 * MainActivity.toVerification when the house info is missing and "逛逛" switches to the market tab.
 */
public class ShopCarFragment extends BaseLazyFragmentV2 {
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.img_error)
    ImageView imgError;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.btn_error)
    Button btnError;
    /**
     * Set once the page has been loaded, so later showings reload it.
     */
    private boolean isLoaded;

    @Override
    protected int getLayoutId() {
        return R.layout.frg_shop_car;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * The page is loaded when the tab is first shown; the user is read then, not when MainActivity
     * starts.
     */
    @Override
    protected void loadData() {
        String url = NetUrlV2.SHOPPING_CART_H5_NEW + "?communityId=" + HemaApplication.userPreference.getInt("communityId")
                + "&userName=" + HemaApplication.userPreference.get("username");
        WebViewContance.loadPage(webView, getActivity(), imgError, url, progressBar, errorLayout, btnError);
        isLoaded = true;
    }

    /**
     * Goods may have been added on other tabs since the cart was last shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Read before super, which loads the page on the first showing.
        boolean wasLoaded = isLoaded;
        super.onHiddenChanged(hidden);
        if (!hidden && wasLoaded && webView != null) {
            webView.reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shopCarRefresh(EventShopCarRefresh eventShopCarRefresh) {
        if (isLoaded && webView != null) {
            webView.reload();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            WebViewContance.destroyWebView(webView);
            webView = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public RelativeLayout getTitleBar() {
        return titleBar;
    }
}
