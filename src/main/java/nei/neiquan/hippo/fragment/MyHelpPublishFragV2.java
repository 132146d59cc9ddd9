/*
 * Shows a paged list of help posts, queried with the stored username and the argument-supplied
 * parameter name set to "mine". The first page loads lazily and is reloaded on swipe-to-refresh,
 * on an error-button tap or on a publish-success event; further pages load as the list scrolls.
 * netMyHelp fetches a page and replaces the adapter, while onLoading fetches page currentPage+1
 * and appends to the existing adapter, so load-more relies on a first page having created
 * myHelpAdapter. currentPage is shared by both paths. The fragment registers with EventBus in
 * initView and unregisters in onDetach.
 */
package nei.neiquan.hippo.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.lzy.okgo.request.GetRequest;

import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.adapter.MyHelpAdapterV2;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.NeiHelp;
import nei.neiquan.hippo.bean.NeiHelpInfo;
import nei.neiquan.hippo.bean.eventbus.EventPublishSuccess;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.LoadMoreRecyclerView;
import nei.neiquan.hippo.utils.LoadMoreRecyclerViewUtils;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyHelpPublishFragV2 extends BaseLazyFragmentV2 implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.onLoadingMoreListener {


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
    private LinearLayoutManager layoutManager;
    private MyHelpAdapterV2 myHelpAdapter;

    /**
     * Page last shown: netMyHelp resets it to the page it loaded, and onLoading increments it only
     * when an appended page comes back with data.
     */
    private int currentPage = 1;

    /**
     * myHelpType is passed on to the adapter. urlType is used as a request parameter name, not as
     * a value.
     */
    private int myHelpType;
    private String urlType;


    /**
     * Values travel in the arguments Bundle, which Android keeps when the fragment is re-created.
     * initView reads them back under the same "TYPE" and "URL_TYPE" keys.
     */
    public static MyHelpPublishFragV2 newInstance(int type, String url) {
        Bundle args = new Bundle();
        args.putString("URL_TYPE", url);
        args.putInt("TYPE", type);
        MyHelpPublishFragV2 fragment = new MyHelpPublishFragV2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.me_frag_my_publish_v2;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);

        Bundle bundle = getArguments();
        // Without arguments, myHelpType stays 0 and urlType stays null.
        if (bundle != null) {
            myHelpType = bundle.getInt("TYPE");
            urlType = bundle.getString("URL_TYPE");
        }

        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(this);
        // Shows the spinner until the first request's onAfter clears it.
        setRefreshing(true);

        LoadMoreRecyclerViewUtils.initLoadMoreRecyclerView(mContext, xRecyclerView);
        xRecyclerView.setOnLoadingListener(this);


        btnEmpty.setVisibility(View.GONE);
        tvEmpty.setText("暂无数据");
        imgEmpty.setImageResource(R.mipmap.icon_empty_img);
    }

    public void setRefreshing(final boolean refreshing) {
        // Posting defers the change until the layout's message queue runs, so the call also works
        // before the view has been laid out and from any caller in this class.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(refreshing);
            }
        });
    }

    @Override
    protected void loadData() {
        // Always starts from page 1, which also resets currentPage on success.
        netMyHelp(1);
    }

    /**
     * Requests one page of 10 items, tagged with mContext. Only a successful page that carries
     * data changes currentPage or the adapter.
     */
    private void netMyHelp(final int page) {
        ((GetRequest) OkGo.get(NetUrlV2.QUERY_HELP)
                .tag(mContext)
                .params("username", HemaApplication.userPreference.get("username"))
                .params("page_size", "10")
                .params("page_id", page)
                .params(urlType, "mine"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // An empty body makes Gson return null, and then nothing changes here
                        // apart from the spinner being cleared in onAfter.
                        NeiHelp neiHelp = new Gson().fromJson(s, NeiHelp.class);
                        if (neiHelp != null) {
                            if (neiHelp.getErrCode() == 0) {
                                showDefaultLayout(swipeLayout, emptyLayout, errorLayout);
                                if (neiHelp.getData() != null) {
                                    // A page shorter than the size of 10 sent above means there is
                                    // nothing more to fetch, so load-more is switched off. For
                                    // example, 7 items on page 1 disable it, while exactly 10
                                    // leave it on and the next load decides.
                                    if (neiHelp.getData().size() < 10) {
                                        xRecyclerView.setEnableLoad(false);
                                    }

                                    currentPage = page;
                                    // Builds a new adapter each time, so any pages appended
                                    // earlier are discarded and the list shows only this page.
                                    setRecyclerView(neiHelp.getData());
                                }
                            } else if (neiHelp.getErrCode() == 7) {
                                ToastUtil.showToast(mContext, "当前数据为空");
                                xRecyclerView.setEnableLoad(false);
                                showEmptyLayout(swipeLayout, emptyLayout, errorLayout);
                            } else {
                                showEmptyLayout(swipeLayout, emptyLayout, errorLayout);
                                ToastUtil.showToast(mContext, Utils.showErrorMessage(neiHelp.getErrCode()));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showToast(mContext, getResources().getString(R.string.request_error));
                        showErrorLayout(swipeLayout, emptyLayout, errorLayout);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        setRefreshing(false);
                    }
                });
    }

    private void setRecyclerView(List<NeiHelpInfo> data) {
        myHelpAdapter = new MyHelpAdapterV2(mContext, data, myHelpType);
        xRecyclerView.setAdapter(myHelpAdapter);
    }

    @Override
    public void onRefresh() {
        xRecyclerView.setEnableLoad(true);
        netMyHelp(1);
    }


    @Subscribe
    public void onPublishSuccesAll(EventPublishSuccess eventPublishSucces) {
        setRefreshing(true);
        onRefresh();
        LogUtil.i(eventPublishSucces.isOk() + "--我的邻里帮-----是否需要刷新全部:" + eventPublishSucces.isRefreshAll());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.btn_error)
    public void onClick() {
        netMyHelp(1);
    }


    @Override
    public void onLoading() {
        ((GetRequest) OkGo.get(NetUrlV2.QUERY_HELP)
                .tag(mContext)
                .params("username", HemaApplication.userPreference.get("username"))
                .params("page_size", "10")
                .params("page_id", currentPage + 1)
                .params(urlType, "mine"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Calls loadFinished before parsing, so the list leaves its loading state
                        // whatever the reply contains.
                        xRecyclerView.loadFinished();
                        NeiHelp neiHelp = new Gson().fromJson(s, NeiHelp.class);
                        if (neiHelp != null) {
                            if (neiHelp.getErrCode() == 0) {
                                if (neiHelp.getData() != null) {
                                    currentPage++;
                                    myHelpAdapter.append(neiHelp.getData());
                                }
                            } else if (neiHelp.getErrCode() == 7) {//当前数据为空。
                                xRecyclerView.setEnableLoad(false);
                            } else {
                                ToastUtil.showToast(mContext, Utils.showErrorMessage(neiHelp.getErrCode()));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        xRecyclerView.loadFinished();
                        ToastUtil.showToast(mContext, getResources().getString(R.string.request_error));
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // Also clears the swipe spinner, in case a refresh was running at the same
                        // time.
                        setRefreshing(false);
                    }
                });
    }
}
