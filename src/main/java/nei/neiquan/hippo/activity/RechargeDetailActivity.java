/*
 * Shows the consumption records of one stored-value card, whose card number comes from the intent,
 * as a paged list of 10 records per page with pull-to-refresh and load-more. The shared field page
 * drives paging. onRefresh resets it to 1 and re-enables load-more. onLoading increments it before
 * requesting, and a failed load-more request decrements it so the same page is asked for again.
 * netDate(false) replaces the adapter with a first page, while netDate(true) appends to the
 * existing adapter and closes the load-more footer.
 */
package nei.neiquan.hippo.activity;

import android.support.v4.widget.SwipeRefreshLayout;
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

import java.util.ArrayList;
import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.adapter.RechargeDetailAdapter;
import nei.neiquan.hippo.bean.RechargeDetail;
import nei.neiquan.hippo.bean.RechargeDetailBean;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.LoadMoreRecyclerView;
import nei.neiquan.hippo.customview.MySwipeRefreshLayout;
import nei.neiquan.hippo.utils.LoadMoreRecyclerViewUtils;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

public class RechargeDetailActivity extends BaseActivityV2 implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.onLoadingMoreListener {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.title_right)
    ImageView titleRight;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.recyclerView)
    LoadMoreRecyclerView recyclerView;
    @BindView(R.id.swipe_layout)
    MySwipeRefreshLayout swipeLayout;
    @BindView(R.id.state_layout)
    FrameLayout stateLayout;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.img_error)
    ImageView imgError;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.btn_error)
    Button btnError;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    @BindView(R.id.btn_empty)
    Button btnEmpty;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    private String cardNo;


    /**
     * A 1-based page number sent as pageId.
     */
    private int page = 1;
    private Gson gson;
    private RechargeDetailAdapter rechargeDetailAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_detail_layout;
    }

    @Override
    protected void findView() {
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(this);
        // The spinner is shown from the start. Every request clears it in onAfter.
        setRefreshing(true);
        titleBack.setImageResource(R.mipmap.icon_back);
        titleTitle.setText("储值卡消费明细");
        titleRight.setVisibility(View.INVISIBLE);
        LoadMoreRecyclerViewUtils.initLoadMoreRecyclerView(mContext, recyclerView);
        recyclerView.setOnLoadingListener(this);
        gson = new Gson();
        // The card number is sent as card_no on every page request.
        cardNo = getIntent().getStringExtra("cardNo");
    }

    @Override
    protected void loadData() {
        netDate(false);
    }

    /**
     * isLoading false builds a new adapter (initial load or refresh). isLoading true appends to
     * the adapter from an earlier first-page load.
     */
    private void netDate(final boolean isLoading) {

        OkGo.get(NetUrlV2.RECHARGE_DETAIL)
                .tag(mContext)
                .params("card_no", cardNo)
                .params("pageId", page)
                .params("pageSize", "10")
                .params("queryConsumption_app", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        RechargeDetailBean bean = gson.fromJson(s, RechargeDetailBean.class);
                        if (bean.getErrCode() == 0) {
                            if (!isLoading) {
                                if (bean.getData() != null) {
                                    // For example, 7 records disable load-more. Exactly 10 keep it
                                    // enabled, and if the next page is then empty the server's
                                    // code 7 disables it instead.
                                    if (bean.getData().size() < 10) {
                                        recyclerView.setEnableLoad(false);
                                    }
                                    setData(bean.getData());
                                }
                            } else {
                                recyclerView.loadFinished();
                                rechargeDetailAdapter.append(bean.getData());
                                if (bean.getData().size() < 10) {
                                    recyclerView.setEnableLoad(false);
                                }
                            }

                        } else if (bean.getErrCode() == 7) {
                            if (!isLoading) {
                                setData(new ArrayList<RechargeDetail>());
                                recyclerView.setEnableLoad(false);
                            } else {
                                recyclerView.loadFinished();
                                recyclerView.setEnableLoad(false);
                            }

                        } else {
                            // Other codes show a message chosen by Utils.showErrorMessage. A
                            // failed load-more rolls page back, so the next scroll retries the
                            // same page.
                            ToastUtil.showToast(mContext, Utils.showErrorMessage(bean.getErrCode()));
                            if (isLoading) {
                                page--;
                                recyclerView.loadFinished();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.request_error));

                        // A network failure on load-more gets the same rollback. A failed
                        // first-page load leaves page unchanged.
                        if (isLoading) {
                            page--;
                            recyclerView.loadFinished();
                        }

                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // Runs after success or error, so the pull-to-refresh spinner always
                        // stops.
                        setRefreshing(false);
                    }
                });
    }

    private void setData(List<RechargeDetail> data) {
        rechargeDetailAdapter = new RechargeDetailAdapter(mContext, data);
        recyclerView.setAdapter(rechargeDetailAdapter);
    }


    @OnClick(R.id.title_back)
    public void onViewClicked() {

        finish();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
    }

    public void setRefreshing(final boolean refreshing) {
        // The change is queued on the view rather than applied at once, so it also takes effect
        // when called during setup, before the layout is drawn.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(refreshing);
            }
        });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // A refresh starts again from page 1 and re-enables load-more, which an earlier short page
        // may have turned off.
        page = 1;
        recyclerView.setEnableLoad(true);
        netDate(false);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoading() {
        // page is incremented before the request, and netDate decrements it if the request fails.
        page++;
        netDate(true);
    }
}
