/*
 * Lists the current user's tool orders for one order status in a paged list with pull-to-refresh
 * and load-more. newInstance puts the status in the fragment arguments, initView reads it back,
 * and every request sends it with the shared page counter. First-page loads, from loadData or
 * onRefresh, replace the adapter or show the empty or error view. onLoading increments the page
 * and appends results. A page shorter than 10 rows, or error code 7, turns load-more off until the
 * next refresh.
 */
package nei.neiquan.hippo.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import nei.neiquan.hippo.adapter.MyToolsOrderAdapter;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.MyToolOrderBean;
import nei.neiquan.hippo.bean.MyToolOrderInfo;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.LoadMoreRecyclerView;
import nei.neiquan.hippo.customview.MySwipeRefreshLayout;
import nei.neiquan.hippo.utils.LoadMoreRecyclerViewUtils;
import nei.neiquan.hippo.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * description:   工具的订单的页面
 */

public class MyToolsFragment extends BaseLazyFragmentV2 implements LoadMoreRecyclerView.onLoadingMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TOOLS_ORDER_STATUS = "TOOLS_ORDER_STATUS";
    /**
     * Read from the arguments in initView; it stays null when the fragment has no arguments and is
     * then sent as given.
     */
    private String orderStatus;
    /**
     * 1-based page index sent as pageId. It is reset on refresh, incremented by onLoading and
     * decremented when a load-more fails with a network error or with a code other than 0 and 7.
     */
    private int page = 1;
    private MyToolsOrderAdapter myToolsOrderAdapter;
    @BindView(R.id.pay_swipeLayout)
    MySwipeRefreshLayout paySwipeLayout;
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
    @BindView(R.id.state_layout)
    FrameLayout stateLayout;
    @BindView(R.id.recyclerView)
    LoadMoreRecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_my_tools;
    }

    /**
     * Keeping the status in arguments lets it survive when the system recreates the fragment.
     */
    public static MyToolsFragment newInstance(String orderStatus) {
        Bundle args = new Bundle();
        args.putString(TOOLS_ORDER_STATUS, orderStatus);
        MyToolsFragment fragment = new MyToolsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderStatus = bundle.getString(TOOLS_ORDER_STATUS);
        }
        paySwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        paySwipeLayout.setOnRefreshListener(this);
        // Starts the spinner; onAfter of the first request turns it off.
        setRefreshing(true);
        LoadMoreRecyclerViewUtils.initLoadMoreRecyclerView(mContext, recyclerView,R.color.color_f9,20);
        recyclerView.setOnLoadingListener(this);
        btnEmpty.setVisibility(View.GONE);
        tvEmpty.setText("暂无数据");
        imgEmpty.setImageResource(R.mipmap.icon_empty_img);
    }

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
        // The first page is loaded without a loading dialog; only the refresh spinner shows
        // progress.
        netOrder(false);
    }

    /**
     * Requests one page of 10 orders. With isLoading false the result replaces the list or shows
     * the empty or error view; with isLoading true it is appended and the list footer is closed.
     */
    private void netOrder(final boolean isLoading) {
        OkGo.<String>get(NetUrlV2.MY_ORDER_TOOLS)
                .tag(mContext)
                .params("username", HemaApplication.userPreference.get("username"))
                .params("orderStatus", orderStatus)
                .params("pageSize", "10")
                .params("pageId", page)
                .params("toolsOrderList_app", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        MyToolOrderBean myToolOrderBean = new Gson().fromJson(s, MyToolOrderBean.class);
                        // Success needs both code 0 and non-null data; code 0 with null data falls
                        // to the last branch and shows the empty view.
                        if (myToolOrderBean.getErrCode() == 0 && myToolOrderBean.getData() != null) {
                            if (!isLoading) {
                                showDefaultLayout(paySwipeLayout, emptyLayout, errorLayout);
                                // For example, 10 rows keep load-more enabled and 9 rows disable
                                // it, because a short page is taken as the last one.
                                if (myToolOrderBean.getData().size() < 10) {
                                    recyclerView.setEnableLoad(false);
                                }
                                setRecyclerView(myToolOrderBean.getData());
                            } else {
                                recyclerView.loadFinished();
                                myToolsOrderAdapter.append(myToolOrderBean.getData());
                                if (myToolOrderBean.getData().size() < 10) {
                                    recyclerView.setEnableLoad(false);
                                }
                            }
                        } else if (myToolOrderBean.getErrCode() == 7) {
                            if (!isLoading) {
                                recyclerView.setEnableLoad(false);
                                showEmptyLayout(paySwipeLayout, emptyLayout, errorLayout);
                            } else {
                                recyclerView.loadFinished();
                                recyclerView.setEnableLoad(false);
                            }
                        } else {
                            // Other codes toast the server's own message, unlike the network-error
                            // path, which shows a fixed string.
                            ToastUtil.showToast(mContext, myToolOrderBean.getMessage());
                            if (!isLoading) {
                                showEmptyLayout(paySwipeLayout, emptyLayout, errorLayout);
                            } else {
                                // Undoes onLoading's increment so the next scroll retries this
                                // page.
                                page--;
                                recyclerView.loadFinished();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.request_error));
                        if (!isLoading) {
                            showErrorLayout(paySwipeLayout, emptyLayout, errorLayout);
                        } else {
                            page--;
                            recyclerView.loadFinished();
                        }
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // Stops the spinner after either success or error.
                        setRefreshing(false);
                    }
                });
    }

    private void setRecyclerView(List<MyToolOrderInfo> data) {
        // A new adapter is built on every first-page load, so appends from load-more always go to
        // the adapter of the latest refresh.
        myToolsOrderAdapter = new MyToolsOrderAdapter(mContext, data);
        recyclerView.setAdapter(myToolsOrderAdapter);
    }


    @Override
    public void onRefresh() {
        // Resets to page 1 and re-enables load-more, which a short page or code 7 may have
        // disabled.
        page = 1;
        recyclerView.setEnableLoad(true);
        netOrder(false);
    }

    @Override
    public void onLoading() {
        // Called when the list reaches its end; the page is advanced first, and a failed request
        // rolls it back.
        page++;
        netOrder(true);
    }
}
