/*
 * Shows a paged list of neighbor content items from the server for one category id and activity
 * type, with pull-to-refresh, scroll-to-load-more and empty or error states. getInstance stores
 * titleId and type as arguments, and initView reads them back, sets up the swipe layout and
 * load-more list, and registers a local broadcast receiver. Every fetch goes through requestData,
 * which reads the shared page and scopeLimit fields. A first-page result replaces the adapter
 * through setData, while later pages are appended and a page shorter than 10 items turns load-more
 * off. Tapping an item opens the detail screen with that item, the type and the titles list.
 */
package nei.neiquan.hippo.fragment;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.NeighborDetailActivity;
import nei.neiquan.hippo.activity.SearchInfoActivity;
import nei.neiquan.hippo.adapter.NeighborContentAdapter;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.NeighborContent;
import nei.neiquan.hippo.bean.NeighborContentBean;
import nei.neiquan.hippo.bean.Title;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.LoadMoreRecyclerView;
import nei.neiquan.hippo.customview.MySwipeRefreshLayout;
import nei.neiquan.hippo.utils.LoadMoreRecyclerViewUtils;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

public class NeighborHelpList extends BaseLazyFragmentV2 implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.onLoadingMoreListener, NeighborContentAdapter.OnRvItemClickListener {

    @BindView(R.id.recyclerView)
    LoadMoreRecyclerView recyclerView;
    @BindView(R.id.swipe_layout)
    MySwipeRefreshLayout swipeLayout;
    private LinearLayoutManager layoutManager;
    Unbinder unbinder;

    /**
     * Stores the titles list that rvItemClick passes on to the detail screen; nothing else in this
     * class reads it.
     */
    public void setTitles(ArrayList<Title> titles) {
        this.titles = titles;
    }

    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.btn_empty)
    Button btnEmpty;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.btn_error)
    Button btnError;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.state_layout)
    FrameLayout stateLayout;
    @BindView(R.id.img_error)
    ImageView imgError;

    /**
     * Filled from the fragment arguments in initView and sent as categoryId on every request.
     */
    private int titleId;
    /**
     * Sent as activityType on every request and also handed to the adapter and the detail screen.
     */
    private int type;
    private Gson gson = new Gson();
    private NeighborContentAdapter neighborContentAdapter;
    /**
     * Holds the list from the latest first-page response; rvItemClick looks items up in it by
     * adapter position.
     */
    private List<NeighborContent> neighborContents;
    /**
     * Sent as the scopeLimit request parameter; starts at 3 and only a neighbor_content_refresh
     * broadcast carrying the extra can change it.
     */
    private int scopeLimit = 3;
    /**
     * One-based page index sent as page_id. It goes up in onLoading, back to 1 on refresh or
     * broadcast, and down again when a load-more request fails.
     */
    private int page = 1;
    private NeighborHelpList neighborHelpList;
    private ArrayList<Title> titles;
    private LocalBroadcastManager localBroadcastManager;
    private MyReceiver myReceiver;

    /**
     * Creates the fragment with its arguments in a Bundle so that initView can read titleId and
     * type back under the same keys.
     */
    public static NeighborHelpList getInstance(int titleId, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("titleId", titleId);
        bundle.putInt("type", type);
        NeighborHelpList neighborHelpList = new NeighborHelpList();
        neighborHelpList.setArguments(bundle);
        return neighborHelpList;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Without arguments, as when the fragment is built without getInstance, titleId and type
        // both stay 0 and requests are sent with those values.
        Bundle data = getArguments();
        if (data != null) {
            titleId = data.getInt("titleId");
            type = data.getInt("type");
        }
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(this);
        // Shows the spinner until the first request finishes; onAfter in requestData clears it.
        setRefreshing(true);
        btnEmpty.setVisibility(View.GONE);
        tvEmpty.setText("暂无数据");
        imgEmpty.setImageResource(R.mipmap.icon_empty_img);
        LoadMoreRecyclerViewUtils.initLoadMoreRecyclerView(mContext, recyclerView);
        recyclerView.setOnLoadingListener(this);
        // Registered once per initView and removed in onDestroy.
        registerReceiver();
    }

    @Override
    protected void loadData() {
        // Uses the current page value, which is 1 unless a load-more has already run.
        setRefreshing(true);
        requestData(false);
    }

    private void registerReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        myReceiver = new MyReceiver();
        // Both actions go to MyReceiver, which tells them apart by comparing the action string.
        IntentFilter intentFilter = new IntentFilter("neighbor_content_refresh");
        intentFilter.addAction("publishRefresh");
        localBroadcastManager.registerReceiver(myReceiver, intentFilter);
    }

    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("neighbor_content_refresh")) {
                // -1 marks a missing extra, so the current scopeLimit is kept. For example, an
                // extra of 5 makes the next request send scopeLimit=5, while no extra keeps 3.
                int sopeLimit = intent.getIntExtra("scopeLimit", -1);
                if (sopeLimit != -1) {
                    scopeLimit = sopeLimit;
                }
                // Does the same as onRefresh, but also applies the new scope and does not force
                // the spinner on.
                page = 1;
                recyclerView.setEnableLoad(true);
                requestData(false);
            }
            if (intent.getAction().equals("publishRefresh")) {
                onRefresh();
            }
        }
    }


    /**
     * 请求Content
     *
     * @param isLoading
     */
    private void requestData(final boolean isLoading) {
        // page_size is 10, which matches the size-below-10 checks that turn load-more off. The
        // cache key has one entry per type, titleId and page, but scopeLimit is not part of it.
        // With REQUEST_FAILED_READ_CACHE, a failed network request falls back to the stored
        // response for that key.
        OkGo.<String>get(NetUrlV2.QUERY_CONTENT_BY_TITLE)
                .tag(mContext)
                .params("activityType", type)
                .params("categoryId", titleId)
                .params("community_id", HemaApplication.userPreference.getInt("communityId")+"")
                .params("scopeLimit", scopeLimit)
                .params("page_size", "10")
                .params("page_id", page)
                .params("activityList", "")
                .cacheKey("request_neighbor_contents_" + type + "_" + titleId + "_" + page)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        NeighborContentBean neighborContentBean = gson.fromJson(s, NeighborContentBean.class);
                        // On a first-page success the list and adapter are replaced. For example,
                        // 7 items fill the list and load-more is switched off because 7 is below
                        // 10.
                        if (neighborContentBean.getErrCode() == 0 && neighborContentBean.getData() != null) {
                            if (!isLoading) {
                                showDefaultLayout(swipeLayout, emptyLayout, errorLayout);
                                if (neighborContentBean.getData() != null) {
                                    if (neighborContentBean.getData().size() < 10) {
                                        recyclerView.setEnableLoad(false);
                                    }
                                    // Publishes the first-page item count in a static field of
                                    // SearchInfoActivity; only first-page results update it.
                                    SearchInfoActivity.currentCount = neighborContentBean.getData().size();
                                    neighborContents = neighborContentBean.getData();
                                    setData(neighborContents);
                                }
                            } else {//加载更多
                                // Ends the load-more footer before appending. A later page with 4
                                // items is added to the adapter and stops any further loading.
                                recyclerView.loadFinished();
                                neighborContentAdapter.append(neighborContentBean.getData());
                                if (neighborContentBean.getData().size() < 10) {
                                    recyclerView.setEnableLoad(false);
                                }
                            }
                        } else if (neighborContentBean.getErrCode() == 7) {//空数据处理
                            // On a first page, an errCode of 7 swaps in the empty layout. During
                            // load-more it only stops loading, and page keeps its incremented
                            // value.
                            if (!isLoading) {
                                recyclerView.setEnableLoad(false);
                                //加载空布局
                                showEmptyLayout(swipeLayout, emptyLayout, errorLayout);
                            } else {
                                recyclerView.loadFinished();
                                recyclerView.setEnableLoad(false);
                            }
                        } else {
                            // Any other error code stops loading, shows the empty layout on a
                            // first page, and toasts the message that Utils maps from the code.
                            recyclerView.loadFinished();
                            recyclerView.setEnableLoad(false);
                            if (!isLoading) {
                                showEmptyLayout(swipeLayout, emptyLayout, errorLayout);
                            }
                            ToastUtil.showToast(mContext, Utils.showErrorMessage(neighborContentBean.getErrCode()));
                        }
                    }

                    @Override
                    public void onCacheSuccess(String s, Call call) {
                        super.onCacheSuccess(s, call);
                        // Sends the cached body through the same handling as a network response;
                        // onSuccess never reads the Response argument, so passing null works here.
                        onSuccess(s,call,null);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.request_error));
                        if (!isLoading) {
                            //加载错误页面
                            showErrorLayout(swipeLayout, emptyLayout, errorLayout);
                        } else {
                            // Undoes the increment made in onLoading so the next scroll retries
                            // the same page. For example, a failed page 3 sets page back to 2, and
                            // the next onLoading asks for 3 again.
                            page--;
                            recyclerView.loadFinished();
                        }
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // Runs when the request finishes, whether it succeeded or failed, so the
                        // spinner always stops.
                        setRefreshing(false);
                    }
                });
    }

    /**
     * 设置刷新状态
     *
     * @param refreshing
     */
    public void setRefreshing(final boolean refreshing) {
        // Posting queues the change on the UI thread behind pending layout work, so a call made
        // during initView still takes effect.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(refreshing);
            }
        });
    }

    private void setData(List<NeighborContent> neighborContents) {
        // Every first-page load builds a new adapter chain. The scale-in adapter, wrapped in an
        // alpha-in one, animates each item for 1100 ms, but only the first time it appears.
        neighborContentAdapter = new NeighborContentAdapter(mContext, neighborContents, type);
        neighborContentAdapter.setOnRvItemClickListener(this);
        ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(neighborContentAdapter);
        scaleInAnimationAdapter.setDuration(1100);
        scaleInAnimationAdapter.setFirstOnly(true);
        scaleInAnimationAdapter.setInterpolator(new OvershootInterpolator());
        recyclerView.setAdapter(new AlphaInAnimationAdapter(scaleInAnimationAdapter));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_neighbor_help_list;
    }

    @Override
    public void onRefresh() {
        // Starts again from page 1 and re-enables load-more, which an earlier short page may have
        // turned off.
        page = 1;
        recyclerView.setEnableLoad(true);
        requestData(false);
    }

    @Override
    public void rvItemClick(int positon, ImageView img) {
        Intent intent = new Intent(mContext, NeighborDetailActivity.class);
        Bundle bundle = new Bundle();
        // The position is read from neighborContents, which holds the first-page list.
        bundle.putSerializable("neighborContent", neighborContents.get(positon));
        bundle.putInt("type", type);
        bundle.putParcelableArrayList("titles", titles);
        intent.putExtras(bundle);
        // On API 21 and above the tapped image becomes a shared element named "transition". This
        // casts mContext to an Activity.
        if (Build.VERSION.SDK_INT >= 21) {
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation((Activity) mContext, img, "transition").toBundle());
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onLoading() {
        // Moves to the next page before the request; onError moves it back if the request fails.
        page++;
        requestData(true);
    }

    @Override
    public void onDestroy() {
        // Both fields are set only in registerReceiver, so the check skips unregistering when
        // initView never ran.
        if (localBroadcastManager != null && myReceiver != null) {
            localBroadcastManager.unregisterReceiver(myReceiver);
        }
        super.onDestroy();
    }
}
