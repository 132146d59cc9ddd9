/*
 * Lists the orders attached to one activity, either as all bookings or as helpers depending on the
 * type extra, with pull-to-refresh and load-more in pages of 10. findView reads the activity id
 * and type, sets the title and wires both listeners. loadData and onRefresh request the first
 * page, and each success builds a new AllHelpApplyAdapter. onLoading asks for page currentPage+1
 * and appends the result to that adapter. A page with fewer than 10 orders, or error code 7 on
 * load-more, switches load-more off until the next refresh turns it back on. Tapping an order
 * opens OrderDetailActivity with a secondType chosen from the user's role and the list type.
 */
package nei.neiquan.hippo.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;

import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.adapter.AllHelpApplyAdapter;
import nei.neiquan.hippo.adapter.BaseRvAdapter;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.NeighborHelpApplyBean;
import nei.neiquan.hippo.bean.ServiceOrder;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.LoadMoreRecyclerView;
import nei.neiquan.hippo.utils.LoadMoreRecyclerViewUtils;
import nei.neiquan.hippo.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 全部预约 / 帮忙者
 */

public class AllHelpApplyActivity extends BaseActivityV2 implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.onLoadingMoreListener {
    @BindView(R.id.tv_back)
    TextView tvBack;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_right)
    TextView tvRight;

    @BindView(R.id.recyclerView)
    LoadMoreRecyclerView recyclerView;

    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Sent as activityId in both requests; -1 when the extra is missing.
     */
    private int id;

    private AllHelpApplyAdapter adapter;

    private LinearLayoutManager layoutManager;

    private NeighborHelpApplyBean neighborHelpApplyBean;

    /**
     * The list jumpToOrderDetail indexes by click position; it is set only when a first-page
     * request succeeds.
     */
    private List<ServiceOrder> orders;

    //标记状态：0是全部预约，1是帮忙者
    private int type;

    /**
     * Holds the last page counted as loaded. A first-page success resets it to the requested page
     * and each successful load-more increments it, so the next load-more asks for currentPage+1.
     */
    private int currentPage = 1;  //用于标记加载请求时的参数值

    @Override
    protected int getLayoutId() {
        return R.layout.act_all_comment;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    protected void findView() {
        // With a missing type extra, type is -1. The title then falls to the helpers branch, and
        // jumpToOrderDetail's switches open nothing for that value.
        id = getIntent().getIntExtra("id", -1);
        type = getIntent().getIntExtra("type", -1);
        if(type==0){
            tvTitle.setText("全部预约");
        }else{
            tvTitle.setText("帮忙者");
        }

        tvRight.setVisibility(View.GONE);
        //刷新圆圈颜色设置
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        //设置监听
        swipeLayout.setOnRefreshListener(this);
        // Shows the spinner for the initial load; the first-page request's onAfter clears it.
        setRefreshing(true);
        LoadMoreRecyclerViewUtils.initLoadMoreRecyclerView(mContext, recyclerView);
        recyclerView.setOnLoadingListener(this);
    }
    /**
     * Posting defers the change to the layout's message queue, so findView can call it before the
     * first layout pass. The null check skips the change if the bound field is null by the time it
     * runs.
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


    @Override
    protected void loadData() {
        netAllHelpApply(1);
    }

    /**
     * 网络请求获取所有订单
     * @param pageId
     */
    private void netAllHelpApply(final int pageId) {
        // Builds the first-page query: activity id, the user name stored in userPreference, a page
        // size of 10 and page_id 1. The size of 10 matches the less-than-10 end check below.
        GetRequest request = OkGo.<String>get(NetUrlV2.QUERY_HELP_OR_SERVICE_APPLYER)
                .params("activityId", id)
                .params("userName", HemaApplication.userPreference.get("username"))
                .params("page_size","10")
                .params("page_id",1)
                .params("list","");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Every response replaces this field; item clicks read their order from orders.
                neighborHelpApplyBean = new Gson().fromJson(s, NeighborHelpApplyBean.class);
                if (neighborHelpApplyBean.getErrCode() == 0 && neighborHelpApplyBean.getData() != null) {
                    // Example: 7 orders in the reply means no further page is expected, so
                    // load-more stops. Exactly 10 leaves it on, and the next scroll asks for page
                    // 2.
                    if(neighborHelpApplyBean.getData().getOrderList().size()<10){     //小于10，打开后认定已经全部加载完成
                        recyclerView.setEnableLoad(false);   //禁用加载更多
                    }
                    // Records the page this result counts as, so the following load-more requests
                    // pageId+1.
                    currentPage = pageId;
                    setRecyclerView(neighborHelpApplyBean.getData().getOrderList());
                }else{
                    // A nonzero errCode or null data leaves the current list and adapter in place
                    // and only shows the server message.
                    ToastUtil.showToast(mContext, neighborHelpApplyBean.getMessage());
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.request_error));
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                // onAfter runs after both success and error, so the spinner clears on either
                // outcome.
                setRefreshing(false);    //刷新完成后，清除刷新状态
            }
        });
    }


    /**
     * 设置表列视图
     * @param data
     */
    private void setRecyclerView(List<ServiceOrder> data) {
        // A fresh adapter replaces the list on each first-page load. Load-more appends to this
        // adapter, so it needs one successful first page before it can run.
        // The adapter appends later pages to this same list, so clicks index it whole.
        orders = data;
        adapter = new AllHelpApplyAdapter(mContext, data, type);
        adapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener() {
            @Override
            public void onRvItemClick(View v, int pos) {
                jumpToOrderDetail(pos);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 跳转到订单详情
     * @param position
     */
    private void jumpToOrderDetail(int position){
        // secondType encodes the role and the list type. As the releaser, the user gets 2 for
        // bookings and 4 for helpers; as the applicant, 1 and 3. A user who is neither, or a type
        // other than 0 or 1, opens nothing.
        String nativeName=HemaApplication.userPreference.get("username");
        // pos comes from the adapter's click and is used directly as an index into orders.
        ServiceOrder order=orders.get(position);
        Intent intent=new Intent(this,OrderDetailActivity.class);

        if(nativeName.equals(order.getReleaseUsername())){//若发起者
            switch (type){
                case 0://全部预约
                    intent.putExtra("orderId",order.getId());
                    intent.putExtra("secondType", 2);
                    startActivity(intent);
                    break;
                case 1://帮忙者
                    intent.putExtra("orderId",order.getId());
                    intent.putExtra("secondType", 4);
                    startActivity(intent);
                    break;
                default:
                    break;
            }

        }else if(nativeName.equals(order.getApplicationUsername())){
            switch (type){
                case 0://全部预约
                    intent.putExtra("orderId",order.getId());
                    intent.putExtra("secondType", 1);
                    startActivity(intent);
                    break;
                case 1://帮忙者
                    intent.putExtra("orderId",order.getId());
                    intent.putExtra("secondType", 3);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onRefresh() {
        // A short page or error 7 may have switched load-more off, so it is re-enabled before the
        // first page is requested; that request's result may switch it off again.
        recyclerView.setEnableLoad(true);  //重置上拉加载状态
        netAllHelpApply(1);
    }

    @OnClick(R.id.tv_back)
    public void onClick() {
        finish();
    }

    @Override
    public void onLoading() {
        // The tag files this request under mContext, so OkGo can cancel it by that tag.
        GetRequest request= (GetRequest) OkGo.<String>get(NetUrlV2.QUERY_HELP_OR_SERVICE_APPLYER)
                .tag(mContext)
                .params("activityId",id)
                .params("userName", HemaApplication.userPreference.get("username"))
                .params("page_size","10")
                .params("page_id",currentPage+1)
                .params("list","");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // loadFinished runs first on every success, whatever the error code, and again in
                // onError. The load-more footer is therefore reset on each outcome.
                recyclerView.loadFinished();
                neighborHelpApplyBean = new Gson().fromJson(s, NeighborHelpApplyBean.class);
                if (neighborHelpApplyBean.getErrCode() == 0 && neighborHelpApplyBean.getData() != null) {
                    if(neighborHelpApplyBean.getData().getOrderList().size()<10){     //小于10，打开后认定已经全部加载完成
                        recyclerView.setEnableLoad(false);   //禁用加载更多
                    }
                    // Advanced only when errCode is 0 and data is present. After any other code
                    // the page number stays, so a retry asks for the same page.
                    currentPage++;
                    adapter.append(neighborHelpApplyBean.getData().getOrderList());
                }else if(neighborHelpApplyBean.getErrCode()==7){//err_code=7表示已为尾页，无更多内容，将禁用上拉加载
                    recyclerView.setEnableLoad(false);   //禁用加载更多
                }else{
                    ToastUtil.showToast(mContext, neighborHelpApplyBean.getMessage());
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                recyclerView.loadFinished();
                ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.request_error));
            }
        });
    }
}
