/*
 * Lists the current user's service or help orders in pages of 10, with pull-to-refresh, load-more
 * and per-row order actions. loadData sends the first request; onRefresh resets page to 1 and
 * turns load-more back on; onLoading advances page and asks for the next one. One callback either
 * replaces the list (first page) or appends to it (load-more), and on failure rolls page back. A
 * row button goes through orderAction, an optional RemindDialog and sendOrderAction, whose success
 * calls onRefresh; the local broadcast "serviceOrderRefresh" also calls onRefresh.
 */
package nei.neiquan.hippo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.CommentActivity;
import nei.neiquan.hippo.activity.OrderDetailActivity;
import nei.neiquan.hippo.adapter.ServiceOrderAdapter;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.ServiceOrder;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.LoadMoreRecyclerView;
import nei.neiquan.hippo.customview.RemindDialog;
import nei.neiquan.hippo.utils.LoadMoreRecyclerViewUtils;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 服务订单/求助订单 list (NetUrlV2.GET_SERVICE_ORDER), one tab of ServiceOrderActivity or
 * HelpOrderActivity. The type is also the detail screen's secondType: 1 我购买的, 2 我出售的 (services),
 * 3 我帮助的, 4 我求助的 (help requests). The row buttons run the same order actions as
 * OrderDetailActivity, chosen by their label.
 */
public class ServiceOrderFragment extends BaseLazyFragmentV2 implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerView.onLoadingMoreListener, ServiceOrderAdapter.OnButtonClickListener, ServiceOrderAdapter.OnItemClickListener {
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
     * Kind of list, read from the arguments; sent as orderType, given to the adapter, and passed
     * to OrderDetailActivity as secondType.
     */
    private int type;
    /**
     * 0 service orders, 1 help orders; sent as activityType.
     */
    private int activityType;
    /**
     * One-based page sent as page_id. onLoading raises it before the request and the failure paths
     * lower it again, so after a failed load of page 2 it is back at 1 and the next scroll asks
     * for page 2 again.
     */
    private int page = 1;
    /**
     * Rows shown; adapter positions index into it. A first-page answer clears it before the new
     * rows are appended.
     */
    private List<ServiceOrder> serviceOrders = new ArrayList<>();
    private ServiceOrderAdapter serviceOrderAdapter;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Registered in initView and unregistered in onDestroy.
     */
    private MyReceiver myReceiver;

    public static ServiceOrderFragment newInstance(int type, int activityType) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("activityType", activityType);
        ServiceOrderFragment serviceOrderFragment = new ServiceOrderFragment();
        serviceOrderFragment.setArguments(bundle);
        return serviceOrderFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rx_service_order_item;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Arguments must come from newInstance; without them getArguments() returns null and this
        // line throws.
        type = getArguments().getInt("type");
        activityType = getArguments().getInt("activityType");
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(this);
        LoadMoreRecyclerViewUtils.initLoadMoreRecyclerView(mContext, recyclerView);
        recyclerView.setOnLoadingListener(this);
        // The empty state offers no button, only the text and image below.
        btnEmpty.setVisibility(View.GONE);
        tvEmpty.setText("暂无订单");
        imgEmpty.setImageResource(R.mipmap.icon_empty_img);
        serviceOrderAdapter = new ServiceOrderAdapter(mContext, serviceOrders, type);
        serviceOrderAdapter.setOnButtonClickListener(this);
        serviceOrderAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(serviceOrderAdapter);
        // CommentActivity sends this after an order has been rated.
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        myReceiver = new MyReceiver();
        // Any broadcast on this action reloads the list from page 1 through MyReceiver.
        localBroadcastManager.registerReceiver(myReceiver, new IntentFilter("serviceOrderRefresh"));
    }

    @Override
    protected void loadData() {
        // The spinner is turned on before the first request; onAfter turns it off however the
        // request ends.
        setRefreshing(true);
        requestData(false);
    }

    /**
     * Pages hold 10 orders; a shorter page is the last one.
     */
    private void requestData(final boolean isLoading) {
        // Requests are tagged with the context, so cancelling that tag in OkGo drops them.
        OkGo.get(NetUrlV2.GET_SERVICE_ORDER).tag(mContext)
                .params("userName", HemaApplication.userPreference.get("username"))
                .params("activityType", activityType)
                .params("orderType", type)
                .params("page_size", "10")
                .params("page_id", page)
                .params("list", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // {"errCode":0,"data":[ServiceOrder...]}; 7 means no (more) orders.
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int errCode = jsonObject.getInt("errCode");
                            if (errCode == 0) {
                                List<ServiceOrder> data = new Gson().fromJson(jsonObject.getJSONArray("data").toString(),
                                        new TypeToken<List<ServiceOrder>>() {
                                        }.getType());
                                // A first-page answer replaces the rows and restores the normal
                                // layout; a load-more answer only ends the footer's loading state.
                                if (!isLoading) {
                                    serviceOrders.clear();
                                    showDefaultLayout(swipeLayout, emptyLayout, errorLayout);
                                } else {
                                    recyclerView.loadFinished();
                                }
                                // A page of 7 rows turns load-more off; a full page of 10 leaves
                                // it on, so when the last page holds exactly 10 the next request
                                // is answered with errCode 7.
                                if (data.size() < 10) {
                                    recyclerView.setEnableLoad(false);
                                }
                                serviceOrderAdapter.append(data);
                            } else if (errCode == 7) {
                                // errCode 7 on the first page empties the list and shows the empty
                                // layout; on a later page it only ends loading. Either way no
                                // further pages are asked for.
                                if (!isLoading) {
                                    serviceOrders.clear();
                                    serviceOrderAdapter.notifyDataSetChanged();
                                    showEmptyLayout(swipeLayout, emptyLayout, errorLayout);
                                } else {
                                    recyclerView.loadFinished();
                                }
                                recyclerView.setEnableLoad(false);
                            } else {
                                // Any other code: a failed load-more gives back its page number so
                                // a retry asks for the same page; the toast text comes from the
                                // code.
                                if (isLoading) {
                                    page--;
                                    recyclerView.loadFinished();
                                }
                                ToastUtil.showToast(mContext, Utils.showErrorMessage(errCode));
                            }
                        } catch (Exception e) {
                            // A malformed answer is only logged; rows and page stay as they were,
                            // and onAfter still clears the refresh spinner.
                            LogUtil.e("服务订单:" + e);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.request_error));
                        // A network failure on the first page shows the error layout; on load-more
                        // the page is rolled back as above.
                        if (!isLoading) {
                            showErrorLayout(swipeLayout, emptyLayout, errorLayout);
                        } else {
                            page--;
                            recyclerView.loadFinished();
                        }
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // onAfter runs after both success and error, so the spinner is cleared on
                        // every outcome.
                        setRefreshing(false);
                    }
                });
    }

    public void setRefreshing(final boolean refreshing) {
        // Posting defers the change to the view's message queue; the null check skips it if the
        // field has been cleared before the runnable runs.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                if (swipeLayout != null) {
                    swipeLayout.setRefreshing(refreshing);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Starting again from page 1 turns load-more back on, which a short page or errCode 7 may
        // have switched off.
        page = 1;
        recyclerView.setEnableLoad(true);
        requestData(false);
    }

    @Override
    public void onLoading() {
        // The page is raised before the request; onSuccess and onError lower it again on failure.
        page++;
        requestData(true);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(mContext, OrderDetailActivity.class);
        // The detail screen gets the order id and this list's type as secondType.
        intent.putExtra("orderId", serviceOrders.get(position).getId());
        intent.putExtra("secondType", type);
        startActivity(intent);
    }

    @Override
    public void onButtonOneClick(View view, int position) {
        // Both buttons take the same path: the action is chosen by the label text, so a label
        // changed in ServiceOrderAdapter must be changed in the switch below as well.
        onButtonClick(((TextView) view).getText().toString().trim(), position);
    }

    @Override
    public void onButtonTwoClick(View view, int position) {
        onButtonClick(((TextView) view).getText().toString().trim(), position);
    }

    /**
     * The labels are the ones ServiceOrderAdapter sets; they map to the order actions of
     * OrderDetailActivity.
     */
    private void onButtonClick(String text, int position) {
        // A label not listed here does nothing.
        switch (text) {
            case "取消订单":
            case "取消帮助":
            case "放弃帮助":
            case "放弃求助":
                orderAction(NetUrlV2.CANCLE_NEI_ORDER, "cancel", position, "是否取消订单？");
                break;
            case "拒绝接单":
            case "拒绝帮助":
                orderAction(NetUrlV2.REFUSE_NEI_ORDER, "refuse", position, "是否拒绝订单？");
                break;
            case "确认接单":
            case "接受帮助":
                orderAction(NetUrlV2.SURE_NEI_ORDER, "confirm", position, "是否确认接单？");
                break;
            case "确认完成":
                // Completing an order is sent at once, with no confirmation.
                orderAction(NetUrlV2.SUCCESS_NEI_ORDER, "success", position, null);
                break;
            case "删除":
                orderAction(NetUrlV2.DELETE_NEI_ORDER, "delete", position, "是否删除订单？");
                break;
            case "评价":
                ServiceOrder serviceOrder = serviceOrders.get(position);
                Intent intent = new Intent(mContext, CommentActivity.class);
                intent.putExtra("activityId", serviceOrder.getActivityId());
                intent.putExtra("orderId", serviceOrder.getId());
                intent.putExtra("type", 1);
                // 0 when the current user released the service or help request, 1 otherwise.
                intent.putExtra("from", HemaApplication.userPreference.get("username").equals(serviceOrder.getReleaseUsername()) ? 0 : 1);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends one action for the order at position, after a confirmation when question is given,
     * then reloads the list. The answer's body is not read, as in OrderDetailActivity.
     */
    private void orderAction(final String url, final String selector, int position, String question) {
        // The order is taken from the list now, so confirming in the dialog acts on this object.
        final ServiceOrder serviceOrder = serviceOrders.get(position);
        if (question == null) {
            sendOrderAction(url, selector, serviceOrder);
            return;
        }
        // The dialog is anchored to swipeLayout; "确定" sends the action, "取消" only closes it.
        final RemindDialog remindDialog = new RemindDialog("提示", question, mContext, 2, swipeLayout);
        remindDialog.setFirstButtonText("取消");
        remindDialog.setSecondButtonText("确定");
        remindDialog.setOnButtonClickListener(new RemindDialog.ButtonClickListener() {
            @Override
            public void onFirstButtonClick() {
                remindDialog.dismiss();
            }

            @Override
            public void onSecondButtonClick() {
                remindDialog.dismiss();
                sendOrderAction(url, selector, serviceOrder);
            }
        });
        remindDialog.show();
    }

    private void sendOrderAction(String url, String selector, ServiceOrder serviceOrder) {
        showLoading();
        // The selector is sent as a parameter name with an empty value; for cancel the request
        // carries orderId and cancel=.
        OkGo.get(url).tag(mContext)
                .params("orderId", serviceOrder.getId())
                .params(selector, "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        dismissLoading();
                        // On success the list is reloaded from page 1 so the row shows the order's
                        // new state.
                        onRefresh();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        dismissLoading();
                        // On failure the list is left unchanged and only a toast is shown.
                        ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.request_error));
                    }
                });
    }

    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in initView; the null checks cover a destroy that comes before
        // initView has run.
        if (localBroadcastManager != null && myReceiver != null) {
            localBroadcastManager.unregisterReceiver(myReceiver);
        }
        super.onDestroy();
    }
}
