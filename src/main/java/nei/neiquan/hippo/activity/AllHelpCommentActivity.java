/*
 * Lists all comments for one activity with pull-to-refresh and load-more in pages of 10. loadData
 * and onRefresh fetch the first page, and each success builds a new AllHelpCommentAdapter.
 * onLoading fetches currentPage+1 and appends it to that adapter. A page shorter than 10, or error
 * code 7 on load-more, switches load-more off until the next refresh. No item click handling is
 * set up in this class.
 */
package nei.neiquan.hippo.activity;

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
import nei.neiquan.hippo.adapter.AllHelpCommentAdapter;
import nei.neiquan.hippo.bean.NeighborHelpCommentBean;
import nei.neiquan.hippo.bean.NeighborHelpCommentInfo;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.LoadMoreRecyclerView;
import nei.neiquan.hippo.utils.LoadMoreRecyclerViewUtils;
import nei.neiquan.hippo.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 全部评价
 */

public class AllHelpCommentActivity extends BaseActivityV2 implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.onLoadingMoreListener {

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

    private LinearLayoutManager layoutManager;

    private AllHelpCommentAdapter adapter;

    private int type;

    /**
     * Reset to the requested page on a first-page success and incremented after each successful
     * load-more.
     */
    private int currentPage = 1;  //当前加载页数标记，用于上拉加载更多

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
        id = getIntent().getIntExtra("id", -1);
        type = getIntent().getIntExtra("type", -1);
        tvTitle.setText("全部评价");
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

    @Override
    protected void loadData() {
        netAllCommentData(1);
    }

    /**
     * 网络请求评论信息
     * @param pageId
     */
    private void netAllCommentData(final int pageId) {
        // Comments are selected by activityId alone, with a page size of 10 and page_id 1; no user
        // name is sent.
        GetRequest request = (GetRequest) OkGo.<String>get(NetUrlV2.QUERY_HELP_OR_SERVICE_COMMENT)
                .tag(mContext)
                .params("activityId", id)
                .params("page_size","10")
                .params("page_id",1)
                .params("list","");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                NeighborHelpCommentBean neighborHelpCommentBean = new Gson().fromJson(s, NeighborHelpCommentBean.class);
                if (neighborHelpCommentBean.getErrCode() == 0 && neighborHelpCommentBean.getData() != null) {
                    // Example: 10 comments keep load-more on, and the next scroll requests page 2.
                    // 3 comments switch it off.
                    if(neighborHelpCommentBean.getData().size()<10){     //小于10，打开后认定已经全部加载完成
                        recyclerView.setEnableLoad(false);   //禁用加载更多
                    }
                    // Records this page so the next onLoading requests pageId+1.
                    currentPage = pageId;
                    setRecyclerView(neighborHelpCommentBean.getData());
                }else{
                    // A nonzero errCode or null data keeps the existing adapter and only shows the
                    // server message.
                    ToastUtil.showToast(mContext, neighborHelpCommentBean.getMessage());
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
                // This runs for success and failure alike, so the spinner started in findView or
                // by a pull does not stay on after a response.
                setRefreshing(false);  //刷新完成后，清除刷新状态
            }
        });
    }

    /**
     * 设置表列视图
     * @param data
     */
    private void setRecyclerView(List<NeighborHelpCommentInfo> data){
        // Each first-page success swaps in a new adapter and drops any pages appended earlier, so
        // a refresh starts the list over.
        adapter = new AllHelpCommentAdapter(mContext, data);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Posted so findView can call it before the first layout pass; the null check skips the change
     * if the bound field is null when the runnable executes.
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
    public void onRefresh() {
        // A short page or error 7 may have switched load-more off, so it is re-enabled before the
        // first page is re-requested.
        recyclerView.setEnableLoad(true);  //重置上拉加载状态
        netAllCommentData(1);
    }

    @OnClick(R.id.tv_back)
    public void onClick() {
        finish();
    }

    @Override
    public void onLoading() {
        GetRequest request= (GetRequest) OkGo.<String>get(NetUrlV2.QUERY_HELP_OR_SERVICE_COMMENT)
                .tag(mContext)
                .params("activityId", id)
                .params("page_size","10")
                .params("page_id",currentPage+1)
                .params("list","");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // loadFinished runs first on every success, whatever the code, and also in
                // onError, so the load-more footer is reset after every attempt.
                recyclerView.loadFinished();
                NeighborHelpCommentBean neighborHelpCommentBean = new Gson().fromJson(s, NeighborHelpCommentBean.class);
                if (neighborHelpCommentBean.getErrCode() == 0 && neighborHelpCommentBean.getData() != null) {
                    if(neighborHelpCommentBean.getData().size()<10){     //小于10，打开后认定已经全部加载完成
                        recyclerView.setEnableLoad(false);   //禁用加载更多
                    }
                    // Advanced only on errCode 0 with data, which keeps the next request one page
                    // past the last appended page.
                    currentPage++;
                    adapter.append(neighborHelpCommentBean.getData());
                }else if(neighborHelpCommentBean.getErrCode()==7){//err_code=7表示已为尾页，无更多内容，将禁用上拉加载
                    recyclerView.setEnableLoad(false);   //禁用加载更多
                }else{
                    // Other codes keep load-more on and currentPage unchanged, so the next scroll
                    // retries the same page.
                    ToastUtil.showToast(mContext, neighborHelpCommentBean.getMessage());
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
