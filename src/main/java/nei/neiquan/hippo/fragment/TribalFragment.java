/*
 * Shows the orders whose status matches the value passed in through `getInstance`, in a list that
 * supports pull-to-refresh and load-more. `netData` fetches pages of 10 items. It either builds a
 * new adapter for the first page or appends later pages, keeping the shared `page` counter in step
 * with what has loaded. The fragment is also the adapter's callback target. Payment opens a
 * pay-way dialog and hands off to `PayAgent`; cancel and delete call the server and then update
 * the adapter row at the given position.
 */
package nei.neiquan.hippo.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.SuccessActV2;
import nei.neiquan.hippo.adapter.TribalAdapter;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.PaySuccessBack;
import nei.neiquan.hippo.bean.TribalActivityBean;
import nei.neiquan.hippo.bean.TribalActivityInfo;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.LoadMoreRecyclerView;
import nei.neiquan.hippo.customview.dialog.PayWayDialog;
import nei.neiquan.hippo.netpay.pay.alipay.PayResult;
import nei.neiquan.hippo.netpay.pay.com.PayAgent;
import nei.neiquan.hippo.netpay.pay.com.PayInfo;
import nei.neiquan.hippo.netpay.pay.com.PayListener;
import nei.neiquan.hippo.utils.EnvironmentConfigValues;
import nei.neiquan.hippo.utils.LoadMoreRecyclerViewUtils;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * The fragment registers itself as the refresh listener, the load-more listener and both adapter
 * callbacks, so every user action on the list comes back to methods in this class.
 */
public class TribalFragment extends BaseLazyFragmentV2 implements SwipeRefreshLayout.OnRefreshListener
, LoadMoreRecyclerView.onLoadingMoreListener, TribalAdapter.ToPayListener, TribalAdapter.OrderControl{

    /**
     * Argument key for the status filter; `netData` sends the stored value to the server as
     * `activityState`.
     */
    public static final String ORDERSTATUS = "order_status";

    /**
     * Set from the arguments in `initView`; stays 0 if the fragment was created without arguments.
     */
    private int orderStatus;

    @BindView(R.id.pay_swipeLayout)
    SwipeRefreshLayout paySwipeLayout;
    @BindView(R.id.recyclerView)
    LoadMoreRecyclerView recyclerView;
    private int currentCount;
    private LinearLayoutManager layoutManager;

    private Gson gson;
    /**
     * 1-based page index sent as `page_id`. `onLoading` increments it before a request, a failed
     * load-more decrements it again, and `onRefresh` resets it to 1.
     */
    private int page = 1;
    /**
     * Replaced by `setData` on every successful first-page load. Load-more, cancel and delete all
     * call into it, so they only work after a first page with non-null data has arrived.
     */
    private TribalAdapter tribalAdapter;
    private List<TribalActivityInfo> tribalActivityInfos;


    /**
     * Stores the status in the fragment arguments rather than a field, so `initView` reads it back
     * through `getArguments`.
     */
    public static TribalFragment getInstance(int orderStatus) {
        Bundle args = new Bundle();
        args.putInt(ORDERSTATUS,orderStatus);
        TribalFragment tribalFragment = new TribalFragment();
        tribalFragment.setArguments(args);
        return tribalFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.me_frag_unpay_v2;
    }

    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.btn_error)
    Button btnError;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.btn_empty)
    Button btnEmpty;
    /**
     * Turns the refresh indicator on before any request is made; the `onAfter` callback in
     * `netData` turns it off again. The empty view's button is hidden, so the empty state has no
     * action.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderStatus = bundle.getInt(ORDERSTATUS);
        }
        paySwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        paySwipeLayout.setOnRefreshListener(this);
        setRefreshing(true);
        LoadMoreRecyclerViewUtils.initLoadMoreRecyclerView(mContext,recyclerView);
        recyclerView.setOnLoadingListener(this);

        btnEmpty.setVisibility(View.GONE);
        tvEmpty.setText("暂无数据");
        imgEmpty.setImageResource(R.mipmap.icon_empty_img);
        gson = new Gson();
    }

    /**
     * Posted to the view's message queue instead of being called directly, so it can be used from
     * `initView` and from network callbacks alike.
     */
    public void setRefreshing(final boolean refreshing) {
        paySwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                paySwipeLayout.setRefreshing(refreshing);
            }
        });
    }

    @Override
    protected void loadData() {
        netData(false);
    }


    /**
     * `isLoading` is false for a first page or refresh, which replaces the list, and true for
     * load-more, which appends. A page shorter than the fixed size of 10 is taken as the last one.
     * For example, 23 items arrive as 10, 10 and 3, and the third reply disables load-more.
     */
    private void netData(final boolean isLoading){
        GetRequest request = OkGo.get(NetUrlV2.TRIBALACTIVITY)
                .tag(mContext)
                .params("community_id",HemaApplication.userPreference.getInt("communityId"))
                .params("user_name",HemaApplication.userPreference.get("username"))
                .params("activityState",orderStatus)
                .params("page_size","10")
                .params("page_id",page)
                .params("tribeList","");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                TribalActivityBean bean = gson.fromJson(s,TribalActivityBean.class);
                // Error code 0 is success, 7 is handled as "no data", and any other code is
                // treated as a failure with a toast.
                if(bean.getErrCode()==0){
                    if(!isLoading){
                        showDefaultLayout(paySwipeLayout,emptyLayout,errorLayout);
                        if(bean.getData()!=null){
                            // Fewer than 10 rows on the first page means nothing more exists, so
                            // load-more is switched off before the list is shown.
                            if(bean.getData().size()<10){
                                recyclerView.setEnableLoad(false);
                            }
                            currentCount = bean.getData().size();
                            setData(bean.getData());
                        }
                    }else{
                        recyclerView.loadFinished();
                        if(bean.getData()!=null) tribalAdapter.append(bean.getData());
                        // During load-more, a null list also ends paging. Without this, scrolling
                        // would keep requesting pages that return nothing.
                        if(bean.getData()==null||bean.getData().size()<10){
                            recyclerView.setEnableLoad(false);
                        }
                    }
                }else if(bean.getErrCode()==7){
                    if(!isLoading){
                        recyclerView.setEnableLoad(false);
                        showEmptyLayout(paySwipeLayout,emptyLayout,errorLayout);
                    }else{
                        recyclerView.loadFinished();
                        recyclerView.setEnableLoad(false);
                    }
                }else{
                    if(!isLoading){
                        showEmptyLayout(paySwipeLayout,emptyLayout,errorLayout);
                    }else{
                        // Undoes the increment from `onLoading` so the next scroll asks for the
                        // same page again instead of skipping it.
                        page--;
                        recyclerView.loadFinished();
                    }
                    ToastUtil.showToast(mContext, Utils.showErrorMessage(bean.getErrCode()));
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showToast(mContext,mContext.getResources().getString(R.string.request_error));
                if(!isLoading){
                    showErrorLayout(paySwipeLayout,emptyLayout,errorLayout);
                }else{
                    // Same rollback as for a server error code, so a retry after a network failure
                    // requests the page that failed.
                    page--;
                    recyclerView.loadFinished();
                }
            }

            // Runs after both success and error, so the refresh indicator is cleared whatever the
            // outcome.
            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                setRefreshing(false);
            }
        });
    }

    /**
     * A new adapter is built instead of updating the old one, so a refresh drops any pages
     * appended earlier. The pay and order-control listeners must be set again on each new adapter.
     */
    private void setData(List<TribalActivityInfo> data) {
        tribalAdapter = new TribalAdapter(mContext,data);
        recyclerView.setAdapter(tribalAdapter);
        tribalAdapter.setOnToPayListener(this);
        tribalAdapter.setOrderControl(this);
    }


    /**
     * Load-more is re-enabled because a previous last page or error code 7 may have disabled it.
     */
    @Override
    public void onRefresh() {
        page = 1 ;
        recyclerView.setEnableLoad(true);
        netData(false);
    }

    /**
     * The dialog reports the chosen method as a label. A WeChat label maps to `payWay` 1 and an
     * Alipay label to `payWay` 0; any other label does nothing.
     */
    @Override
    public void toPay(final double cost,final long orderId, final String title) {
        final PayWayDialog payWayDialog = PayWayDialog.getInstance(mContext);
        payWayDialog.show();
        payWayDialog.setOnSelectPayListener(new PayWayDialog.SelectPayListener() {
            @Override
            public void selectPayWay(String str) {
                if("微信".equals(str)){
                    LogUtil.i("微信支付");
                    netPay(PayAgent.PayType.WECHATPAY, NetUrlV2.WEIXIN_PAY_ACTIVITY_FEEDBACK,cost,orderId,1,title);
                } else if("支付宝".equals(str)){
                    LogUtil.i("支付宝支付");
                    netPay(PayAgent.PayType.ALIPAY,NetUrlV2.ALI_PAY_ACTIVITY_FEEDBACK,cost,orderId,0,title);
                }
            }
        });
    }

    /**
     * Builds the payment request: the order id becomes the order number, and the cost is passed
     * through `EnvironmentConfigValues.money` as a string. On success, `payWay` decides the next
     * step: 0 confirms the Alipay result with the server first, while 1 goes straight to the
     * success screen and finishes the host activity.
     */
    private void netPay(final PayAgent.PayType type,String reUrl, double finalCost, final long id, final int payWay,String storeName) {
        PayAgent agent = PayAgent.getInstance();
        PayInfo info = new PayInfo();
        info.setBody("河马部落");
        info.setNotifyUrl(reUrl);
        info.setSubject(storeName);
        info.setPrice(EnvironmentConfigValues.money(String.valueOf(finalCost)));
        info.setNotifyIp("127.0.0.1");
        info.setOrderNo(String.valueOf(id));
        agent.pay(getActivity(), type, info, new PayListener() {
            @Override
            public void onPaySuccess(PayAgent.PayType payType, Object msg) {
                if(payWay==0){
                    alPaySuccess(id,msg);
                }else if(payWay == 1){
                    SuccessActV2.startIntent(mContext, 4, "支付完成", "支付成功");
                    getActivity().finish();
                }
            }

            @Override
            public void onPayFail(PayAgent.PayType payType, int code, String msg) {
                LogUtil.i(payType.toString() + "----" + msg + "-----" + code);
                ToastUtil.showToast(mContext,"支付失败");
            }
        });
    }

    /**
     * The success payload is cast to a `Message` whose `obj` holds the Alipay result string. That
     * string is split on "&" and "=" into a map. If `total_fee` is absent, 0 is sent as the final
     * cost. The loading view stays up until the server replies.
     */
    private void alPaySuccess(long oderId,Object msg) {
        showLoading();
        Message message = (Message) msg;
        PayResult payResult = new PayResult((String) message.obj);
        Map<String, String> result = Utils.parse(payResult.getResult(), "&", "=");
        double totalFee = 0;
        if (result.containsKey("total_fee")) {
            // the value arrives wrapped in quotes
            totalFee = Double.parseDouble(StringUtils.strip(result.get("total_fee"), "\""));
        }
        // The server receives JSON with the order id and the amount actually paid, both as
        // strings. For example, a `total_fee` of "0.01" becomes 0.01 here.
        HashMap<String, String> params = new HashMap<>();
        params.put("activityInfo_order_id", String.valueOf(oderId));
        params.put("final_cost", String.valueOf(totalFee));
        JSONObject jsonObject = new JSONObject(params);
        PostRequest stringPostRequest = OkGo.post(NetUrlV2.ALI_PAY_ACTIVITY_CLIENT)
                .tag(mContext)
                .upJson(jsonObject.toString());
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                dismissLoading();
                PaySuccessBack paySuccessBack = new Gson().fromJson(s, PaySuccessBack.class);
                // Only error code 0 leads to the success page. Any other code leaves the user on
                // this screen with a message.
                if (paySuccessBack.getErrCode() == 0) {
                    //支付成功页面
                    SuccessActV2.startIntent(mContext, 4, "支付完成", "支付成功");
                    getActivity().finish();
                } else {
                    ToastUtil.showToast(mContext, Utils.showErrorMessage(paySuccessBack.getErrCode()));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                dismissLoading();
                ToastUtil.showToast(mContext, e.getMessage());
            }
        });
    }

    /**
     * `position` is the adapter row. The row is updated only after the server returns error code
     * 0, so a failure leaves the list unchanged.
     */
    @Override
    public void cancelOrder(long id,final int position) {
        OkGo.get(NetUrlV2.CANCEL_ORDER)
                .tag(mContext)
                .params("applicationId",id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        PaySuccessBack back = gson.fromJson(s, PaySuccessBack.class);
                        if (back.getErrCode() != 0) {
                            ToastUtil.showToast(mContext, Utils.showErrorMessage(back.getErrCode()));
                            return;
                        }
                        tribalAdapter.cancelOrder(position);
                        ToastUtil.showToast(mContext,"取消订单成功");
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showToast(mContext,getResources().getString(R.string.request_error));
                    }
                });
    }


    /**
     * Works the same way as `cancelOrder`: the row at `position` is removed from the adapter only
     * after the server returns error code 0.
     */
    @Override
    public void deleteOrder(long id,final int position) {
        OkGo.get(NetUrlV2.DELETE_ORDER)
                .tag(mContext)
                .params("applicationId",id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        PaySuccessBack back = gson.fromJson(s, PaySuccessBack.class);
                        if (back.getErrCode() != 0) {
                            ToastUtil.showToast(mContext, Utils.showErrorMessage(back.getErrCode()));
                            return;
                        }
                        tribalAdapter.deleteOrder(position);
                        ToastUtil.showToast(mContext,"删除订单成功");
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showToast(mContext,getResources().getString(R.string.request_error));
                    }
                });
    }

    /**
     * Moves to the next page before requesting it; `netData` decrements `page` again if the
     * request fails.
     */
    @Override
    public void onLoading() {
        page++;
        netData(true);
    }
}
