/*
 * Shows the signed-in user's neighbour list as a paged list under a header view, with
 * pull-to-refresh, load-more and a title bar that fades in as the list scrolls. findView sets up
 * the views and scroll listener; loadData, onRefresh and onLoading all go through requestData,
 * which fetches one page of 10 for the current `page`. The first page builds the adapters through
 * setAdapter, and later pages are appended to that adapter. `page` is shared state: it is reset on
 * refresh, raised before a load-more request and lowered again if that request fails.
 */
package nei.neiquan.hippo.activity;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.kevin.wraprecyclerview.WrapAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;

import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.adapter.MyNeiPopAdapter;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.NeiPop;
import nei.neiquan.hippo.bean.NeiPopBean;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.LoadMoreRecyclerView;
import nei.neiquan.hippo.utils.LoadMoreRecyclerViewUtils;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.PixelUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

public class MyNeighbourPopActivity extends BaseActivityV2 implements SwipeRefreshLayout.OnRefreshListener,
    LoadMoreRecyclerView.onLoadingMoreListener {
  /**
   * The recycler supplies load-more callbacks (onLoading) and can switch them off with
   * setEnableLoad once the last page has arrived.
   */
  @BindView(R.id.recyclerView) LoadMoreRecyclerView recyclerView;
  @BindView(R.id.swipe_layout) SwipeRefreshLayout paySwipeLayout;
  @BindView(R.id.container) RelativeLayout container;

  @BindView(R.id.iv_back) ImageView ivBack;
  @BindView(R.id.textview) TextView tittle;

  private WrapAdapter wrapAdapter;
  /**
   * One-based page number sent as page_id; it always names the last page requested.
   */
  private int page = 1;
  private Gson gson;
  private NeiPop neiPop;
  private MyNeiPopAdapter myNeiPopAdapter;

  @Override protected int getLayoutId() {
    return R.layout.activity_my_neighbour_pop_layout;
  }

  @Override protected void findView() {
    initData();
    setScrollListener();
  }

  /**
   * Running total of vertical scroll (dy) since the listener was added, used to compute the
   * title-bar alpha.
   */
  private int overallXScroll = 0;

  /**
   * Header shown above the list; it is inflated in initData and its measured height sets how far
   * the list must scroll before the bar is opaque.
   */
  private View headView;
  private int height;
  /**
   * initData must run before this, because the listener reads headView, which is null until it is
   * inflated.
   */
  private void setScrollListener() {

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }

      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        overallXScroll = overallXScroll + dy;/*滑动的距离*/

        // The fade distance is the header height minus the title bar and status bar, so the bar is
        // fully opaque when the header's bottom reaches it.
        height = headView.getHeight() - container.getHeight() - PixelUtil.getStatusHeight(mContext);
        ImmersionBar mImmersionBar =
            ImmersionBar.with(MyNeighbourPopActivity.this).addViewSupportTransformColor(container, R.color.base_yellow);

        // Example: with height 300 and 150 px scrolled, alpha is 0.5; once the scroll reaches 300
        // or more, the else branch pins alpha to 1 and the title turns black.
        if (overallXScroll < height) {
          tittle.setTextColor(Color.parseColor("#FFC43A"));

          float alpha = (float) overallXScroll / height;
          mImmersionBar.statusBarAlpha(alpha).init();
        } else {
          tittle.setTextColor(Color.BLACK);
          mImmersionBar.statusBarAlpha(1.0f).init();
        }
      }
    });
  }

  private void initData() {

    headView = LayoutInflater.from(this).inflate(R.layout.header, null, false);

    setToolBarHeight();
    gson = new Gson();
    paySwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
        android.R.color.holo_orange_light, android.R.color.holo_red_light);
    paySwipeLayout.setOnRefreshListener(this);
    // Shows the spinner for the first load; onAfter of each request hides it again.
    setRefreshing(true);
    LoadMoreRecyclerViewUtils.initLoadMoreRecyclerView(mContext, recyclerView);
    recyclerView.setOnLoadingListener(this);
  }

  /**
   * Gives the title container a fixed height and pushes it down by the status-bar height so it
   * sits just below the status bar.
   */
  private void setToolBarHeight() {

    LogUtil.i("-" + PixelUtil.getStatusHeight(mContext));

    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
        (int) (getResources().getDimension(R.dimen.y144)));
    p.setMargins(0, PixelUtil.getStatusHeight(mContext), 0, 0);
    container.setLayoutParams(p);
  }

  @Override protected void loadData() {
    requestData(false);
  }

  /**
   * `isLoading` is false for a first-page load or refresh, which rebuilds the adapter, and true
   * for load-more, which appends to the existing adapter.
   */
  private void requestData(final boolean isLoading) {

    GetRequest request = OkGo.get(NetUrlV2.QUERY_FRIENDS);
    request.tag(mContext);
    // The community id is sent as text, and the page size is fixed at 10, which matches the "< 10"
    // last-page checks below.
    request.params("community_id", String.valueOf(HemaApplication.userPreference.getInt("communityId")));
    request.params("page_size", "10");
    request.params("page_id", page);
    request.params("userName", HemaApplication.userPreference.get("username"));
    request.params("instance", "");
    request.execute(new StringCallback() {
      @Override public void onSuccess(String s, Call call, Response response) {
        neiPop = gson.fromJson(s, NeiPop.class);
        if (neiPop.getErrCode() == 0) {
          if (!isLoading) {
            if (neiPop.getData() != null) {
              // A page shorter than 10 items means there is nothing more to fetch, so load-more is
              // switched off.
              if (neiPop.getData().size() < 10) recyclerView.setEnableLoad(false);
              setAdapter(neiPop.getData());
            }
          } else {
            recyclerView.loadFinished();
            // Appending depends on setAdapter having run for the first page; otherwise
            // myNeiPopAdapter is still null here.
            myNeiPopAdapter.append(neiPop.getData());
            wrapAdapter.notifyDataSetChanged();

            if (neiPop.getData().size() < 10) recyclerView.setEnableLoad(false);
          }
        } else if (neiPop.getErrCode() == 7) {
          if (!isLoading) {
            recyclerView.setEnableLoad(false);
            setAdapter(neiPop.getData());
          } else {
            recyclerView.loadFinished();
            recyclerView.setEnableLoad(false);
          }
        } else {
          ToastUtil.showToast(mContext, Utils.showErrorMessage(neiPop.getErrCode()));
          if (isLoading) {
            recyclerView.loadFinished();
            // Rolls back the increment made in onLoading, so the next load-more asks for the same
            // page again.
            page--;
          }
        }
      }

      @Override public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.request_error));
        if (isLoading) {
          recyclerView.loadFinished();
          page--;
        }
      }

      // Runs after both success and error, so the refresh spinner is always hidden.
      @Override public void onAfter(String s, Exception e) {
        super.onAfter(s, e);
        setRefreshing(false);
      }
    });
  }

  public void setRefreshing(final boolean isShow) {
    // Posted to the layout's queue so the change runs on the UI thread after any pending work on
    // that view; the null check covers a layout that is gone by then.
    paySwipeLayout.post(new Runnable() {
      @Override
      public void run() {
        if (paySwipeLayout != null) {
          paySwipeLayout.setRefreshing(isShow);
        }
      }
    });
  }

  /**
   * Each call makes a fresh adapter pair and re-adds the header, so a refresh replaces the list
   * rather than appending to it.
   */
  private void setAdapter(List<NeiPopBean> list) {
    myNeiPopAdapter = new MyNeiPopAdapter(MyNeighbourPopActivity.this, list);
    wrapAdapter = new WrapAdapter<>(myNeiPopAdapter);
    wrapAdapter.adjustSpanSize(recyclerView.getView());
    wrapAdapter.addHeaderView(headView);
    recyclerView.setAdapter(wrapAdapter);
  }

  @Override protected void setStatusBar() {
    ImmersionBar.with(this).
        statusBarDarkFont(false, 0.2f).
        titleBar(container).
        statusBarColorTransform(R.color.base_yellow).
        init();
  }

  /**
   * Starts over from page 1 and re-enables load-more, which an earlier short page may have turned
   * off.
   */
  @Override public void onRefresh() {
    page = 1;
    recyclerView.setEnableLoad(true);
    requestData(false);
  }

  @Override protected void onResume() {
    super.onResume();
  }

  public void back(View view){
    finish();
  }


  /**
   * Increments before the request so requestData sends the next page number; the failure paths
   * decrement it again.
   */
  @Override public void onLoading() {
    page++;
    requestData(true);
  }

}
