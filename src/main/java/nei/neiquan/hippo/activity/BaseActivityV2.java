/*
 * Base screen that runs a fixed start-up sequence in onCreate: inflate the layout from
 * getLayoutId, style the system bars, bind views with ButterKnife, call findView, create the
 * loading dialog, then call loadData. Subclasses supply those three hooks and may override
 * setStatusBar. The three show*Layout helpers switch one of a content, empty or error view on and
 * the other two off, and a tap on the error view either retries loadData or offers Wi-Fi settings
 * when offline. onDestroy undoes the set-up: it cancels OkGo requests tagged with mContext,
 * unregisters from EventBus, unbinds views and releases the bar and observer.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.OSUtils;
import com.lzy.okgo.OkGo;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.utils.LoadingDialog;
import nei.neiquan.hippo.utils.NetUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * function:Activity的核心组成
 * 完成继承特性
 */
public abstract class BaseActivityV2 extends AppCompatActivity {
    /**
     * Assigned only after setStatusBar has run, so an overriding setStatusBar must not use it;
     * findView and loadData can.
     */
    protected Context mContext = null;
    /**
     * Held so onDestroy can release the ButterKnife view bindings made in onCreate.
     */
    Unbinder unbinder;
    protected LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置布局
        int layoutId = getLayoutId();
        setContentView(layoutId);
        //初始化状态栏
        setStatusBar();

        mContext = this;
        //ButterKnife
        unbinder = ButterKnife.bind(this);
        //控件和数据初始化
        findView();
        // Created after findView, so showLoading called from findView is skipped by its null
        // check; loadData runs afterwards and can show it.
        mLoadingDialog = new LoadingDialog(this);
        //网络数据初始化
        loadData();
    }


    /**
     * 设置内容界面的id
     */
    protected abstract int getLayoutId();


    /**
     * 状态栏的管理
     */
    protected void setStatusBar() {
        // Default bar style: bars shown and a black navigation bar; subclasses that override
        // without calling super skip this and the EMUI observer.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_SHOW_BAR).navigationBarColor(R.color.black).init();
        // Only on EMUI 3.1 is the observer registered, so the navigation bar style follows the
        // system's minimised-bar setting there.
        if (OSUtils.isEMUI3_1()) {
            //监听EMUI3.1导航栏的隐藏状态
            getContentResolver().registerContentObserver(Settings.System.getUriFor("navigationbar_is_min"),
                    true, mNavigationStatusObserver);
        }
    }

    /**
     * The Handler is built when the activity object is constructed, so onChange is delivered on
     * that thread's looper, the UI thread for an activity.
     */
    private ContentObserver mNavigationStatusObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            int navigationBarIsMin = Settings.System.getInt(getContentResolver(),
                    "navigationbar_is_min", 0);
            // A setting of 1 (bar minimised) switches to full screen with a transparent navigation
            // bar; any other value, including the default 0 when the key is absent, restores the
            // black bar.
            if (navigationBarIsMin == 1) {
                ImmersionBar.with(BaseActivityV2.this).fullScreen(true).transparentNavigationBar().init();
            } else {
                ImmersionBar.with(BaseActivityV2.this).fullScreen(false).navigationBarColor(R.color.black).init();
            }
        }
    };


    /**
     * 初始化视图控件
     */
    protected abstract void findView();

    /**
     * 加载网络
     */
    protected abstract void loadData();


    /**
     * 显示默认布局
     *
     * @param layout_content 显示正常布局的视图
     * @param layout_none    显示为空布局的视图
     * @param layout_error   显示异常布局的视图
     */
    protected void showDefaultLayout(View layout_content, View layout_none, View layout_error) {
        // All three views must be non-null, otherwise nothing changes; only GONE and VISIBLE are
        // tested, so a view set INVISIBLE is left as it is.
        if (layout_content != null && layout_none != null && layout_error != null) {
            int contentVisibility = layout_content.getVisibility();
            int errorVisibility = layout_error.getVisibility();
            int noneVisibility = layout_none.getVisibility();
            if (contentVisibility == View.GONE) {
                layout_content.setVisibility(View.VISIBLE);
            }
            if (errorVisibility == View.VISIBLE) {
                layout_error.setVisibility(View.GONE);
            }
            if (noneVisibility == View.VISIBLE) {
                layout_none.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 显示错误布局
     *
     * @param layout_content 显示正常布局的视图
     * @param layout_none    显示为空布局的视图
     * @param layout_error   显示异常布局的视图
     */
    protected void showErrorLayout(View layout_content, View layout_none, View layout_error) {
        if (layout_content != null && layout_none != null && layout_error != null) {
            int contentVisibility = layout_content.getVisibility();
            int errorVisibility = layout_error.getVisibility();
            int noneVisibility = layout_none.getVisibility();
            if (contentVisibility == View.VISIBLE) {
                layout_content.setVisibility(View.GONE);
            }
            if (errorVisibility == View.GONE) {
                layout_error.setVisibility(View.VISIBLE);
            }
            if (noneVisibility == View.VISIBLE) {
                layout_none.setVisibility(View.GONE);
            }

            // The listener is set again on every call, replacing the earlier one. A retry only
            // reruns loadData, so the subclass's loadData must call showDefaultLayout or another
            // helper to leave the error view.
            layout_error.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetUtil.isNetworkConnected(BaseActivityV2.this)) {
                        showSettingDialog();
                    } else {
                        loadData();
                    }

                }
            });
        }
    }


    /**
     * 显示为空布局
     *
     * @param layout_content 显示正常布局的视图
     * @param layout_none    显示为空布局的视图
     * @param layout_error   显示异常布局的视图
     */
    protected void showEmptyLayout(View layout_content, View layout_none, View layout_error) {
        if (layout_content != null && layout_none != null && layout_error != null) {
            int contentVisibility = layout_content.getVisibility();
            int errorVisibility = layout_error.getVisibility();
            int noneVisibility = layout_none.getVisibility();
            if (contentVisibility == View.VISIBLE) {
                layout_content.setVisibility(View.GONE);
            }
            if (errorVisibility == View.VISIBLE) {
                layout_error.setVisibility(View.GONE);
            }
            if (noneVisibility == View.GONE) {
                layout_none.setVisibility(View.VISIBLE);
            }
        }
    }

    //判断是否有网络，进行设置
    private void showSettingDialog() {
        // Built on mContext, which is this activity, so the dialog belongs to the current window.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("设置网络");
        builder.setMessage("当前网络不可用，请前去设置网络");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system Wi-Fi settings by action string; returning to this screen does
                // not reload by itself, so the user taps the error view again.
                Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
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
        // The null check covers calls made before onCreate has created the dialog; the isShowing
        // check avoids showing it twice.
        if (mLoadingDialog != null) {
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        }
    }

    public void dismissLoading() {
        // Safe to call from every request's completion callback, as it does nothing when the
        // dialog is absent or already hidden.
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Cancels pending requests that subclasses tagged with mContext, so their callbacks do not
        // touch views after destruction.
        OkGo.getInstance().cancelTag(mContext);
        EventBus.getDefault().unregister(this);
        // After this the bound view fields are cleared, so no view may be used past this point.
        unbinder.unbind();
        if (mNavigationStatusObserver != null) {
            getContentResolver().unregisterContentObserver(mNavigationStatusObserver);
        }
        ImmersionBar.with(this).destroy();
        super.onDestroy();
    }
}
