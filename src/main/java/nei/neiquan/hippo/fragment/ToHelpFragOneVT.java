/*
 * Shows one type of community help posts as a swipe-to-refresh list that loads ten rows per
 * request and fetches more on scroll. loadData and onRefresh fetch page 1 and replace the
 * adapter's rows, and onLoading fetches the next page and appends it; both paths go through
 * netHelp, whose isLoading flag picks the branch. The shared page counter is advanced before a
 * load-more request and wound back when that request fails, so the next scroll asks for the same
 * page again. Only first-page results switch between the list, empty and error layouts; a failed
 * load-more only toasts. The EventBus registration made in initView lets publish events trigger a
 * reload until onDestroy.
 */
package nei.neiquan.hippo.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.adapter.NeiHelpAdapterV2;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.NeiHelp;
import nei.neiquan.hippo.bean.NeiHelpInfo;
import nei.neiquan.hippo.bean.eventbus.EventPublishSuccess;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.LoadMoreRecyclerView;
import nei.neiquan.hippo.utils.LoadMoreRecyclerViewUtils;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One category page of the older 邻里帮 on the V2 activity API (NetUrlV2.QUERY_HELP): the help
 * requests or services of the user's community of one type, 10 a page. A row opens
 * HelpDetailActivityV2.
 */
public class ToHelpFragOneVT extends BaseLazyFragmentV2 implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerView.onLoadingMoreListener {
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
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.xRecyclerView)
    LoadMoreRecyclerView xRecyclerView;
    @BindView(R.id.btn_error)
    Button btnError;

    /**
     * 0 help requests, 1 services: the detail screen's type.
     */
    private int helpType;
    /**
     * Index of this page among its parent's tabs; page 0 is "全部".
     */
    private int pageIndex;
    /**
     * 1 or 2 for all help requests or services, 101-104 / 201-204 for one category.
     */
    private int typeCode;
    /**
     * 1-based page number sent as page_id. onRefresh resets it to 1, onLoading increments it
     * before its request, and a failed load-more request decrements it again.
     */
    private int page = 1;
    /**
     * Created with an empty list in initView. refresh replaces its rows for page 1, and append
     * adds each later page.
     */
    private NeiHelpAdapterV2 neiHelpAdapter;

    /**
     * @param helpType  0 help requests, 1 services
     * @param pageIndex index among the parent's tabs
     * @param typeCode  the type sent to the server
     */
    public static ToHelpFragOneVT newInstance(int helpType, int pageIndex, int typeCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("helpType", helpType);
        bundle.putInt("pageIndex", pageIndex);
        bundle.putInt("typeCode", typeCode);
        ToHelpFragOneVT fragment = new ToHelpFragOneVT();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.me_frag_my_publish_v2;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Needs the Bundle written by newInstance, and the keys must match the ones written there.
        helpType = getArguments().getInt("helpType");
        pageIndex = getArguments().getInt("pageIndex");
        typeCode = getArguments().getInt("typeCode");
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(this);
        LoadMoreRecyclerViewUtils.initLoadMoreRecyclerView(mContext, xRecyclerView);
        xRecyclerView.setOnLoadingListener(this);
        btnEmpty.setVisibility(View.GONE);
        tvEmpty.setText("暂无数据");
        imgEmpty.setImageResource(R.mipmap.icon_empty_img);
        // The adapter gets helpType and starts empty until the first response arrives.
        neiHelpAdapter = new NeiHelpAdapterV2(mContext, new ArrayList<NeiHelpInfo>(), helpType);
        xRecyclerView.setAdapter(neiHelpAdapter);
    }

    @Override
    protected void loadData() {
        // Shows the spinner for the first page; onAfter hides it again whatever the outcome.
        setRefreshing(true);
        netHelp(false);
    }

    /**
     * isLoading true means a load-more request for the current page, and false means a page-1 load
     * that replaces the list. The community id comes from the user preferences and typeCode
     * selects the category.
     */
    private void netHelp(final boolean isLoading) {
        OkGo.get(NetUrlV2.QUERY_HELP).tag(mContext)
                .params("community_id", HemaApplication.userPreference.getInt("communityId"))
                .params("type", typeCode)
                .params("page_size", "10")
                .params("page_id", page)
                .params("list", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Stops the load-more indicator before the response is examined, so it
                        // stops for every server answer.
                        if (isLoading) {
                            xRecyclerView.loadFinished();
                        }
                        NeiHelp neiHelp = new Gson().fromJson(s, NeiHelp.class);
                        // Success needs errCode 0 and a non-null data list. A page-1 result
                        // restores the list layout and replaces the rows, and a later page is
                        // appended below the existing ones.
                        if (neiHelp.getErrCode() == 0 && neiHelp.getData() != null) {
                            if (!isLoading) {
                                showDefaultLayout(swipeLayout, emptyLayout, errorLayout);
                                neiHelpAdapter.refresh(neiHelp.getData());
                            } else {
                                neiHelpAdapter.append(neiHelp.getData());
                            }
                            // A short page is taken as the last one: 7 rows on page 3 disables
                            // load-more. A full 10 leaves it on, so the next scroll may get code 7
                            // instead.
                            if (neiHelp.getData().size() < 10) {
                                xRecyclerView.setEnableLoad(false);
                            }
                        } else if (neiHelp.getErrCode() == 7) {
                            // Nothing (more) to show.
                            xRecyclerView.setEnableLoad(false);
                            // On a load-more request the rows already shown stay, and only further
                            // loading is switched off.
                            if (!isLoading) {
                                showEmptyLayout(swipeLayout, emptyLayout, errorLayout);
                            }
                        } else {
                            // For any other code, a load-more rolls page back so the next scroll
                            // retries the same page. A page-1 failure leaves the current layout as
                            // it is and only shows the toast.
                            if (isLoading) {
                                page--;
                            }
                            ToastUtil.showToast(mContext, Utils.showErrorMessage(neiHelp.getErrCode()));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A network failure during load-more rolls the page back and stops the
                        // indicator. On page 1 it shows the error layout, whose button calls
                        // onRefresh.
                        super.onError(call, response, e);
                        ToastUtil.showToast(mContext, getResources().getString(R.string.request_error));
                        if (isLoading) {
                            page--;
                            xRecyclerView.loadFinished();
                        } else {
                            showErrorLayout(swipeLayout, emptyLayout, errorLayout);
                        }
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        // OkGo calls onAfter after both success and error, so the spinner is
                        // cleared on either path.
                        super.onAfter(s, e);
                        setRefreshing(false);
                    }
                });
    }

    /**
     * Posting to the view's queue runs the change on the UI thread after any pending layout. The
     * check guards against the bound view being null by the time the Runnable runs.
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
        page = 1;
        xRecyclerView.setEnableLoad(true);
        netHelp(false);
    }

    @Override
    public void onLoading() {
        page++;
        netHelp(true);
    }

    @OnClick(R.id.btn_error)
    public void onClick() {
        onRefresh();
    }

    /**
     * A new post shows on the "全部" page; the other pages reload only when asked to refresh all.
     */
    @Subscribe
    public void onPublishSuccess(EventPublishSuccess eventPublishSuccess) {
        if (pageIndex == 0 || eventPublishSuccess.isRefreshAll()) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops publish events from reaching the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
