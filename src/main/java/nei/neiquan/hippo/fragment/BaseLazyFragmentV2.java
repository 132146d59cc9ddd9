/*
 * Base fragment that inflates a subclass layout, binds its views and calls loadData at most once
 * per created view. The load happens only once the view exists and the fragment has been reported
 * visible through setUserVisibleHint or onHiddenChanged. Subclasses supply the layout id, the view
 * setup and the data loading. They can switch among content, empty and error views with the
 * show*Layout helpers, and a tap on the error view reloads the data or offers the Wi-Fi settings
 * when there is no network. A LoadingDialog is created with each view and is toggled by
 * showLoading and dismissLoading.
 */
package nei.neiquan.hippo.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lzy.okgo.OkGo;

import nei.neiquan.hippo.utils.LoadingDialog;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.NetUtil;

/**
 * Describle:Fragment基类
 */

public abstract class BaseLazyFragmentV2 extends Fragment {

    /**
     * Set in onCreate to the host activity; it backs both dialogs and is the tag under which OkGo
     * requests are cancelled in onDestroy.
     */
    protected Context mContext;
    private Unbinder unbinder;

    /**
     * 控制是否加载完成，可见
     */
    private boolean isPrepared;
    /**
     * The lazyLoad call in onCreateView loads data only if a visibility callback has already set
     * this to true; otherwise loading waits for the next callback that reports visible.
     */
    protected boolean isVisible;
    private boolean isFirstLoad = true;//控制是否第一次加载，根据数据更新，改变该状态，可动态更新

    protected abstract int getLayoutId();

    protected abstract void loadData();

    protected abstract void initView(View rootView, Bundle savedInstanceState);

    protected LoadingDialog mLoadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each newly created view gets one load: after the view is recreated, the next visible
        // moment calls loadData again.
        isFirstLoad = true;
        View view = inflater.inflate(getLayoutId(), container, false);
        //view==rootView
        unbinder = ButterKnife.bind(this, view);

        isPrepared = true;

        // A new dialog is created with each view, so showLoading and dismissLoading depend on
        // onCreateView having run.
        mLoadingDialog = new LoadingDialog(mContext);

        initView(view, savedInstanceState);
        // Handles visibility that was reported before the view existed: setUserVisibleHint(true)
        // may arrive first, its lazyLoad skips because isPrepared is false, and this call then
        // does the load.
        lazyLoad();
        return view;
    }

    @Override
    public void onDestroy() {
        unbinder.unbind();
        // Cancels every OkGo request tagged with the activity object, including requests from
        // other users of the same tag.
        OkGo.getInstance().cancelTag(mContext);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each visibility change updates isVisible before running the hook, so onVisible's
        // lazyLoad sees the new value.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The same flag and hook logic as above, for fragments that are shown and hidden instead
        // of paged.
        if (!hidden) {//不隐藏
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        //不可见不需要加载数据
        lazyLoad();
    }

    protected void onInvisible() {

    }

    /**
     * Example: the view is created while hidden, so nothing loads; onHiddenChanged(false) then
     * loads once and clears isFirstLoad, and later hide/show cycles do not reload until a new view
     * resets the flag.
     */
    protected void lazyLoad() {
        LogUtil.i("-isPrepared--" + isPrepared + "---isVisible--" + isVisible +"--isFirstLoad--" + isFirstLoad);

        if (isPrepared && isVisible && isFirstLoad) {
            loadData();
            isFirstLoad = false;
        }
    }

    /**
     * 显示数据为空界面
     */
    protected void showEmptyLayout(View parentView, View emptyView, View errorView) {
        // All three views are required; if any is null the call does nothing.
        if (parentView == null || emptyView == null || errorView == null) {
            return;
        }
        LogUtil.i("--" + parentView.getVisibility() + emptyView.getVisibility() + errorView.getVisibility());
        int parentVis = parentView.getVisibility();
        int errorVis = errorView.getVisibility();
        int emptyVis = emptyView.getVisibility();
        // Only views in the opposite state are flipped; e.g. an empty view that is INVISIBLE stays
        // INVISIBLE, because only GONE is changed to VISIBLE.
        if (parentVis == View.VISIBLE) {
            parentView.setVisibility(View.GONE);
        }
        if (errorVis == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
        }
        if (emptyVis == View.GONE) {
            emptyView.setVisibility(View.VISIBLE);
        }
        LogUtil.i("--" + parentView.getVisibility() + emptyView.getVisibility() + errorView.getVisibility());
    }

    /**
     * 显示默认界面
     */
    protected void showDefaultLayout(View parentView, View emptyView, View errorView) {
        if (parentView == null || emptyView == null || errorView == null) {
            return;
        }
        int parentVis = parentView.getVisibility();
        int errorVis = errorView.getVisibility();
        int emptyVis = emptyView.getVisibility();
        // An INVISIBLE parent view is left unchanged here; only GONE is turned back to VISIBLE.
        if (parentVis == View.GONE) {
            parentView.setVisibility(View.VISIBLE);
        }
        if (errorVis == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
        }
        if (emptyVis == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示错误界面
     */
    protected void showErrorLayout(View parentView, View emptyView, View errorView) {
        if (parentView == null || emptyView == null || errorView == null) {
            return;
        }
        int parentVis = parentView.getVisibility();
        int errorVis = errorView.getVisibility();
        int emptyVis = emptyView.getVisibility();
        if (parentVis == View.VISIBLE) {
            parentView.setVisibility(View.GONE);
        }
        if (errorVis == View.GONE) {
            errorView.setVisibility(View.VISIBLE);
        }
        if (emptyVis == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
        // Each call replaces the previous listener. A tap while online calls loadData directly,
        // which bypasses the isFirstLoad check in lazyLoad.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtil.isNetworkConnected(getActivity())) {
                    showSettingDialog();
                } else {
                    loadData();
                }
            }
        });
    }

    /**
     * 提醒设置网络连接
     */
    private void showSettingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("设置网络");
        builder.setMessage("当前网络不可用，请前去设置网络");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system Wi-Fi settings screen; the alert dialog closes itself after a
                // button is pressed.
                Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(wifiSettingsIntent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public void showLoading() {
        // The isShowing checks make repeated show or dismiss calls harmless, so overlapping
        // requests do not show the dialog twice.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
