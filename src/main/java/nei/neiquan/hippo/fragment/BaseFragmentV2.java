/*
 * Inflates the layout from getLayoutId, binds its views with ButterKnife, creates a loading
 * dialog, then runs initView and initData in that order inside onCreateView. onDestroy undoes the
 * binding and cancels OkGo requests tagged with the host activity.
 */
package nei.neiquan.hippo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lzy.okgo.OkGo;

import nei.neiquan.hippo.utils.LoadingDialog;

/**
 * Describle:Fragment基类（非懒加载）
 * initView and initData run as soon as the view is made, whether or not the fragment is shown;
 * BaseLazyFragmentV2 is the sibling that waits until the fragment becomes visible.
 */
public abstract class BaseFragmentV2 extends Fragment {

    protected Context mContext;
    private Unbinder unbinder;

    protected LoadingDialog mLoadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView, Bundle savedInstanceState);

    /**
     * 加载数据，在initView之后调用
     */
    protected void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set here, before onCreateView, because the loading dialog is built with this activity
        // context.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding comes before initView, so the subclass's @BindView fields are already set when
        // initView runs.
        unbinder = ButterKnife.bind(this, view);

        mLoadingDialog = new LoadingDialog(mContext);

        initView(view, savedInstanceState);
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Cancels every OkGo request tagged with the activity context, not only ones started by
        // this fragment.
        OkGo.getInstance().cancelTag(mContext);
        super.onDestroy();
    }

    public void showLoading() {
        // Before onCreateView there is no dialog yet, so the call does nothing; a dialog already
        // showing is not shown again.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
