/*
 * Shows the signed-in user's own neighbourhood posts of one kind in a paged list with
 * pull-to-refresh and load-more. loadData and onRefresh fetch page 1 and rebuild the adapter,
 * while onLoading advances the page and appends the next batch. The shared page counter and the
 * list's load-enabled flag carry paging state from one request to the next. Row buttons either
 * open an edit screen for the post or, after a confirm dialog, call a pause/resume endpoint and
 * reload from page 1. A local broadcast with action "publishRefresh" triggers the same reload, and
 * onDestroy unregisters that receiver.
 */
package nei.neiquan.hippo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.PublishHelpActivity;
import nei.neiquan.hippo.activity.PublishServiceActivity;
import nei.neiquan.hippo.activity.SearchInfoActivity;
import nei.neiquan.hippo.adapter.MyPublishAdapter;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.NeighborContent;
import nei.neiquan.hippo.bean.NeighborContentBean;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.LoadMoreRecyclerView;
import nei.neiquan.hippo.customview.RemindDialog;
import nei.neiquan.hippo.utils.LoadMoreRecyclerViewUtils;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * describe:我的邻里发布
 */
public class MyPublishFragment extends BaseLazyFragmentV2 implements
        MyPublishAdapter.OnButtonClickListener, SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.onLoadingMoreListener {
    @BindView(R.id.recyclerView)
    LoadMoreRecyclerView recyclerView;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.state_layout)
    FrameLayout stateLayout;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.btn_empty)
    Button btnEmpty;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.img_error)
    ImageView imgError;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.btn_error)
    Button btnError;
    /**
     * Post kind set by newInstance and sent as activityType; 0 selects the service branch and 1
     * the help-request branch in the button handlers and editOrder.
     */
    private int type;
    private MyPublishAdapter myPublishAdapter;
    /**
     * 1-based page index sent as page_id. It is reset to 1 on refresh, incremented before each
     * load-more request and decremented again when that request fails with a network error.
     */
    private int page = 1;
    private Gson gson;
    /**
     * Rows of the latest first-page response; editOrder and pauseService index into it by adapter
     * position.
     */
    private List<NeighborContent> neighborContents;
    private LinearLayoutManager layoutManager;
    private LocalBroadcastManager localBroadcastManager;
    private MyReceiver myReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.rx_service_order_item;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Sets type on the new instance before it is attached, so the value is in place when initView
     * and loadData run.
     */
    public static MyPublishFragment newInstance(int type) {
        final MyPublishFragment myPublishFragment = new MyPublishFragment();
        myPublishFragment.setType(type);
        return myPublishFragment;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(this);
        // Starts the refresh spinner at once; onAfter of the first request turns it off.
        setRefreshing(true);
        LoadMoreRecyclerViewUtils.initLoadMoreRecyclerView(mContext, recyclerView);
        recyclerView.setOnLoadingListener(this);
        btnEmpty.setVisibility(View.GONE);
        tvEmpty.setText("暂无数据");
        imgEmpty.setImageResource(R.mipmap.icon_empty_img);
        gson = new Gson();
        // Listens for the in-app "publishRefresh" broadcast so another screen can make this list
        // reload; onDestroy must undo this registration.
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter("publishRefresh");
        localBroadcastManager.registerReceiver(myReceiver, intentFilter);
    }

    @Override
    protected void loadData() {
        // The loading dialog shown here is dismissed in onAfter, whatever the outcome.
        showLoading();
        requestData(false);
    }

    /**
     * Fetches one page of 10 posts for the current user and type. With isLoading false it is a
     * first-page load whose result replaces the list or switches to the empty or error view. With
     * isLoading true it is a load-more whose result is appended and whose loading footer is
     * closed. onAfter runs after either outcome and clears both spinners.
     */
    private void requestData(final boolean isLoading) {
        OkGo.<String>get(NetUrlV2.MY_NEI_PUBLISH)
                .tag(mContext)
                .params("userName", HemaApplication.userPreference.get("username"))
                .params("activityType", type)
                .params("page_size", "10")
                .params("page_id", page)
                .params("myActivity/list", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        NeighborContentBean bean = gson.fromJson(s, NeighborContentBean.class);
                        if (bean.getErrCode() == 0) {
                            if (!isLoading) {
                                showDefaultLayout(swipeLayout, emptyLayout, errorLayout);
                                if (bean.getData() != null) {
                                    // A page shorter than the 10 requested means nothing follows,
                                    // so load-more is switched off; for example 7 rows on page 1
                                    // disables it at once, while 10 rows keep it on.
                                    if (bean.getData().size() < 10) {
                                        recyclerView.setEnableLoad(false);
                                    }
                                    // Publishes the first-page row count through a static field on
                                    // SearchInfoActivity.
                                    SearchInfoActivity.currentCount = bean.getData().size();
                                    neighborContents = bean.getData();
                                    // setData builds the adapter from neighborContents, so that
                                    // field must be assigned before this call.
                                    setData(bean.getData());
                                }
                            } else {
                                recyclerView.loadFinished();
                                myPublishAdapter.append(bean.getData());
                                if (bean.getData().size() < 10) {
                                    recyclerView.setEnableLoad(false);
                                }
                            }
                        } else if (bean.getErrCode() == 7) {
                            if (!isLoading) {
                                recyclerView.setEnableLoad(false);
                                showEmptyLayout(swipeLayout, emptyLayout, errorLayout);

                            } else {
                                recyclerView.loadFinished();
                                recyclerView.setEnableLoad(false);
                            }
                        } else {
                            if (!isLoading) {
                                showEmptyLayout(swipeLayout, emptyLayout, errorLayout);
                            } else {
                                recyclerView.loadFinished();
                            }
                            // Any other code shows the empty view (or closes the footer) and
                            // toasts the message Utils maps from the code.
                            ToastUtil.showToast(mContext, Utils.showErrorMessage(bean.getErrCode()));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.request_error));
                        if (!isLoading) {
                            showErrorLayout(swipeLayout, emptyLayout, errorLayout);
                        } else {
                            // Rolls back the increment done in onLoading so the next scroll asks
                            // for the same page again.
                            page--;
                            recyclerView.loadFinished();
                        }
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        setRefreshing(false);
                        dismissLoading();
                    }
                });
    }

    /**
     * Creates a new adapter from the neighborContents field and attaches it, so every first-page
     * load replaces all rows and registers this fragment again as the row-button listener.
     */
    private void setData(List<NeighborContent> data) {
        myPublishAdapter = new MyPublishAdapter(type, mContext, neighborContents);
        myPublishAdapter.setOnButtonClickListener(this);
        recyclerView.setAdapter(myPublishAdapter);
    }

    @Override
    public void onRefresh() {
        // Load-more is re-enabled because an earlier short page or code 7 may have turned it off.
        page = 1;
        recyclerView.setEnableLoad(true);
        requestData(false);
    }

    public void setRefreshing(final boolean refreshing) {
        // Posting to the view's queue applies the change on the UI thread once the layout has run,
        // so the spinner also shows when this is called from initView.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(refreshing);
            }
        });

    }

    @Override
    public void onButtonOneClick(View view, final int position) {
        // Buttons hidden with GONE are ignored, and the button's label picks the action. For type
        // 0 either "暂停服务" or "恢复服务", and for type 1 "放弃求助", opens the same confirm-and-toggle
        // flow.
        if (view.getVisibility() != View.GONE) {
            String text = ((TextView) view).getText().toString();
            switch (type) {
                case 0:
                    if (text.equals("暂停服务")) {
                        pauseService(position);
                    } else if (text.equals("恢复服务")) {
                        pauseService(position);
                    }
                    break;
                case 1:
                    if (text.equals("放弃求助")) {
                        pauseService(position);
                    }
                    break;
            }

        }
    }

    /**
     * Opens the edit screen for the post at position. Type 0 goes to PublishServiceActivity with
     * the post under "neighborContent2" in extra "bundle2", and type 1 goes to PublishHelpActivity
     * with "neighborContent1" in extra "bundle". The loading dialog that onButtonTwoClick showed
     * is dismissed here.
     */
    private void editOrder(int position) {
        Intent intent = new Intent();
        switch (type) {
            case 0:
                intent.setClass(mContext, PublishServiceActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("neighborContent2", neighborContents.get(position));
                bundle2.putInt("type2", 0);
                intent.putExtra("bundle2", bundle2);
                startActivity(intent);
                dismissLoading();
                break;
            case 1:
                intent.setClass(mContext, PublishHelpActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("neighborContent1", neighborContents.get(position));
                bundle1.putInt("type1", 1);
                intent.putExtra("bundle", bundle1);
                startActivity(intent);
                dismissLoading();
                break;
        }
    }

    /**
     * Asks for confirmation, then sends the post's id to the pause/recover endpoint. The first
     * button only closes the dialog.
     */
    private void pauseService(final int position) {
        final RemindDialog remindDialog = new RemindDialog("提示",
                "是否暂停或恢复服务？", mContext, 2, swipeLayout);
        remindDialog.setFirstButtonText("取消");
        remindDialog.setSecondButtonText("确认");
        remindDialog.setOnButtonClickListener(new RemindDialog.ButtonClickListener() {
            @Override
            public void onFirstButtonClick() {
                remindDialog.dismiss();
            }

            @Override
            public void onSecondButtonClick() {
                remindDialog.dismiss();
                showLoading();
                OkGo.<String>get(NetUrlV2.PAUSE_RECOVER_ORDER)
                        .tag(mContext)
                        .params("id", neighborContents.get(position).getId())
                        .params("one", "")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                dismissLoading();
                                // On success the list reloads from page 1 with load-more
                                // re-enabled, so the row's new state comes from the server rather
                                // than being changed locally.
                                page = 1;
                                recyclerView.setEnableLoad(true);
                                requestData(false);

                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                dismissLoading();
                                ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.request_error));
                            }
                        });
            }
        });
        remindDialog.show();
    }

    @Override
    public void onButtonTwoClick(View view, final int position) {
        if (view.getVisibility() != View.GONE) {
            String text = ((TextView) view).getText().toString();
            // The loading dialog is shown before the label check; editOrder is where it is
            // dismissed.
            showLoading();
            switch (type) {
                case 0:
                    if (text.equals("编辑")) {
                        editOrder(position);
                    }
                    break;
                case 1:
                    if (text.equals("编辑")) {
                        editOrder(position);
                    }
                    break;
            }

        }
    }

    @Override
    public void onLoading() {
        page++;
        requestData(true);
    }

    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        // The null checks cover a destroy that happens before initView has registered the
        // receiver.
        if (localBroadcastManager != null && myReceiver != null) {
            localBroadcastManager.unregisterReceiver(myReceiver);
        }
        super.onDestroy();
    }
}
