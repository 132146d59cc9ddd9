/*
 * Shows a paged list of activities for the user's current community, with pull-to-refresh,
 * load-more paging, a scope filter and a link to the user's own participations. First pages come
 * from netHeMaActivity, which replaces the adapter and records currentPage. onLoading asks for
 * currentPage + 1 and appends to that adapter. Refresh, error retry, scope change and the
 * EventApplyActivitySucc event all restart at page 1 with the stored scopeLimit. Every request
 * sends page_size 10, so a first page with fewer than 10 items turns load-more off.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.adapter.HeMaActivityAdapter;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.HeMaActivityBean;
import nei.neiquan.hippo.bean.HeMaActivityInfo;
import nei.neiquan.hippo.bean.eventbus.EventApplyActivitySucc;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.LoadMoreRecyclerView;
import nei.neiquan.hippo.customview.dialog.SelectActivityLocDialog;
import nei.neiquan.hippo.utils.LoadMoreRecyclerViewUtils;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.TextDrawableUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HeMaActivityAct extends BaseActivityV2 implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerView.onLoadingMoreListener {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.xRecyclerView)
    LoadMoreRecyclerView xRecyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.btn_empty)
    Button btnEmpty;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    @BindView(R.id.btn_error)
    Button btnError;
    @BindView(R.id.img_error)
    ImageView imgError;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.state_layout)
    FrameLayout stateLayout;

    /**
     * A new dialog is obtained on each title tap, built with the title view.
     */
    private SelectActivityLocDialog selectActivityLocDialog;
    private LinearLayoutManager layoutManager;

    /**
     * A successful first-page load creates a new adapter each time, and onLoading appends to it.
     * Load-more therefore extends whichever list was shown last.
     */
    private HeMaActivityAdapter heMaActivtyAdapter;
    /**
     * This is the last page shown. It starts at 1 and changes only after a successful response, so
     * a failed load-more asks for the same next page again on the following attempt.
     */
    private int currentPage = 1;
    //范围选择
    private int scopeLimit = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.act_hema_activity;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this).
                statusBarColor(R.color.white).
                statusBarDarkFont(true, 0.2f).
                fitsSystemWindows(true).
                init();
    }

    @Override
    protected void findView() {
        // The subscriber is registered here and unregistered in onDestroy, so applyActivitySucc
        // gets events from this point until the screen is destroyed.
        EventBus.getDefault().register(this);
        TextDrawableUtil.settingTextDrawableTop(mContext, tvTitle, R.mipmap.icon_arrow_down_black, 3);
        // The title shows the community name stored in userPreference under "communityString";
        // tapping it opens the location dialog.
        tvTitle.setText(HemaApplication.userPreference.get("communityString"));
        tvRight.setText("我参与的");
        btnEmpty.setVisibility(View.GONE);
        tvEmpty.setText("暂无数据");
        imgEmpty.setImageResource(R.mipmap.icon_empty_img);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(this);
        // The spinner is shown before the first request; onAfter of that request turns it off.
        setRefreshing(true);
        LoadMoreRecyclerViewUtils.initLoadMoreRecyclerView(mContext, xRecyclerView);
        xRecyclerView.setOnLoadingListener(this);
    }

    @Override
    protected void loadData() {
        netHeMaActivity(1, scopeLimit);
    }

    /**
     * Loads the given page and, on success, replaces the whole list. The scopeLimit parameter, not
     * the field, is sent. Code 0 with data shows the list and sets currentPage to page. Code 7
     * turns load-more off and shows the empty layout. Any other code shows the empty layout plus a
     * toast from Utils.showErrorMessage. A network error shows the error layout, whose retry
     * button calls this again. A body that parses to null leaves the views as they were, and
     * onAfter hides the spinner in every case.
     */
    private void netHeMaActivity(final int page, int scopeLimit) {

        OkGo.<String>get(NetUrlV2.QUERY_ACTIVITY)
                .tag(mContext)
                .params("community_id", HemaApplication.userPreference.getInt("communityId"))
                .params("user_name", HemaApplication.userPreference.get("username"))
                .params("scopeLimit", scopeLimit)
                .params("page_size", "10")
                .params("page_id", page)
                .params("list", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        HeMaActivityBean heMaActivityBean = new Gson().fromJson(s, HeMaActivityBean.class);
                        if (heMaActivityBean != null) {
                            if (heMaActivityBean.getErrCode() == 0) {
                                showDefaultLayout(swipeLayout, emptyLayout, errorLayout);
                                if (heMaActivityBean.getData() != null) {
                                    // Fewer than 10 items means there is no next page. For
                                    // example, 7 items turn loading off, while exactly 10 leave it
                                    // on.
                                    if (heMaActivityBean.getData().size() < 10) {
                                        xRecyclerView.setEnableLoad(false);
                                    }
                                    // currentPage is updated only when data is present, so a later
                                    // onLoading continues from this page.
                                    currentPage = page;
                                    setRecyclerView(heMaActivityBean.getData());
                                }
                            } else if (heMaActivityBean.getErrCode() == 7) {
                                xRecyclerView.setEnableLoad(false);
                                showEmptyLayout(swipeLayout, emptyLayout, errorLayout);
                            } else {
                                showEmptyLayout(swipeLayout, emptyLayout, errorLayout);
                                ToastUtil.showToast(mContext, Utils.showErrorMessage(heMaActivityBean.getErrCode()));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.request_error));
                        showErrorLayout(swipeLayout, emptyLayout, errorLayout);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        setRefreshing(false);
                    }
                });


    }

    private void setRecyclerView(List<HeMaActivityInfo> data) {
        heMaActivtyAdapter = new HeMaActivityAdapter(mContext, data);
        xRecyclerView.setAdapter(heMaActivtyAdapter);

    }

    /**
     * Load-more is re-enabled first, because an earlier short page or code 7 may have turned it
     * off. Then page 1 is reloaded.
     */
    @Override
    public void onRefresh() {
        xRecyclerView.setEnableLoad(true);
        netHeMaActivity(1, scopeLimit);
    }

    /**
     * The change is queued on the swipe layout's handler instead of being applied immediately. The
     * null check guards against the field having become null by the time the runnable runs.
     */
    public void setRefreshing(final boolean refreshing) {
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                if (swipeLayout != null) {
                    swipeLayout.setRefreshing(refreshing);
                }

            }
        });
    }


    @OnClick({R.id.tv_back, R.id.tv_right, R.id.btn_error, R.id.tv_title})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title:
                // The dialog is built with the title view; its result reaches selectScope.
                selectActivityLocDialog = SelectActivityLocDialog.getInstance(mContext, tvTitle);
                selectActivityLocDialog.show();
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_right:
                // Opens the list of activities the user has joined.
                startActivity(new Intent(mContext, TribalActivity.class));
                break;
            case R.id.btn_error:
                // Retries the first page with the current scope after a network error.
                netHeMaActivity(1, scopeLimit);
                break;
        }
    }

    /**
     * Stores the new scope so later refreshes, retries and load-more requests use it. It then
     * re-enables load-more and reloads page 1 with that scope.
     */
    public void selectScope(int currentScope) {
        scopeLimit = currentScope;
        xRecyclerView.setEnableLoad(true);
        netHeMaActivity(1, currentScope);
        LogUtil.i("当前范围:" + scopeLimit);
    }

    public static void startIntent(Context context) {
        Intent intent = new Intent(context, HeMaActivityAct.class);
        context.startActivity(intent);

    }

    @Subscribe
    public void applyActivitySucc(EventApplyActivitySucc mes) {
        // Events whose isOk is false are ignored. A successful signup reloads page 1 so the list
        // reflects it.
        if (mes.isOk()) {
            netHeMaActivity(1, scopeLimit);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Requests the page after currentPage with the stored scope. Code 0 with data increments
     * currentPage and appends the items. Unlike the first-page load, a short page does not turn
     * load-more off here; loading stops when the server replies with code 7. A failed request
     * leaves currentPage unchanged.
     */
    @Override
    public void onLoading() {
        OkGo.<String>get(NetUrlV2.QUERY_ACTIVITY)
                .tag(mContext)
                .params("community_id", HemaApplication.userPreference.getInt("communityId"))
                .params("user_name", HemaApplication.userPreference.get("username"))
                .params("scopeLimit", scopeLimit)
                .params("page_size", "10")
                .params("page_id", currentPage + 1)
                .params("list", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // loadFinished is called here and in onError, so the loading footer is
                        // released whether the response parses, fails or comes back null.
                        xRecyclerView.loadFinished();
                        HeMaActivityBean heMaActivityBean = new Gson().fromJson(s, HeMaActivityBean.class);
                        if (heMaActivityBean != null) {
                            if (heMaActivityBean.getErrCode() == 0) {
                                showDefaultLayout(swipeLayout, emptyLayout, errorLayout);
                                if (heMaActivityBean.getData() != null) {
                                    currentPage++;
                                    heMaActivtyAdapter.append(heMaActivityBean.getData());
                                }
                            } else if (heMaActivityBean.getErrCode() == 7) {
                                // On this path, code 7 only stops further loading and keeps the
                                // rows already shown.
                                xRecyclerView.setEnableLoad(false);
                            } else {
                                // Other error codes replace the list with the empty layout and
                                // show the server's error message.
                                showEmptyLayout(swipeLayout, emptyLayout, errorLayout);
                                ToastUtil.showToast(mContext, Utils.showErrorMessage(heMaActivityBean.getErrCode()));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        xRecyclerView.loadFinished();
                        ToastUtil.showToast(mContext, getResources().getString(R.string.request_error));
                    }
                });
    }
}
