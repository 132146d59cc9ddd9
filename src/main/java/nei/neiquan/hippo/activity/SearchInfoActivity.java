/*
 * Searches goods by a typed query and shows the matches in a swipe-to-refresh list that loads more
 * results in pages of ten. Each page comes from the same recommendation endpoint. First-page
 * requests go through netRecommendList, which replaces the adapter and records currentPage and
 * currentQuery on success; onLoading reads those two fields to request the next page and append
 * it. Refresh, the search label, the keyboard search action and the error retry all restart at
 * page 1. Tapping an item saves its position and its cart button before opening the detail screen,
 * and onActivityResult later uses them to show the returned count.
 */
package nei.neiquan.hippo.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.adapter.SearchInfoAdapter;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.OrderGoodsInfo;
import nei.neiquan.hippo.bean.SearchGoodBean;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.AnimShopButton;
import nei.neiquan.hippo.customview.LoadMoreRecyclerView;
import nei.neiquan.hippo.sql.ShoppingCart;
import nei.neiquan.hippo.sql.ShoppingCartManager;
import nei.neiquan.hippo.utils.BizierEvaluatorT;
import nei.neiquan.hippo.utils.KeyBoardUtil;
import nei.neiquan.hippo.utils.LoadMoreRecyclerViewUtils;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;

//搜索界面
public class SearchInfoActivity extends BaseActivityV2 implements
        SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.onLoadingMoreListener,
        TextView.OnEditorActionListener, SearchInfoAdapter.HolderClickListener,
        SearchInfoAdapter.ItemClickListener {

    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.rl_shopCar)
    RelativeLayout rlShopCar;
    @BindView(R.id.shoppingNum)
    TextView shoppingNum;
    @BindView(R.id.img_shopCar)
    ImageView imgShopCar;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.btn_empty)
    Button btnEmpty;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    @BindView(R.id.img_search)
    ImageView imgSearch;
    @BindView(R.id.et_searchName)
    EditText etSearchName;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.btn_error)
    Button btnError;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.rl_default)
    RelativeLayout rlDefault;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.xRecyclerView)
    LoadMoreRecyclerView xRecyclerView;

    /**
     * Extra key written by startIntent and read back in findView.
     */
    private static final String INTENT_SEARCH_STR = "intent_search_str";
    private String searchStr;
    private LinearLayoutManager layoutManager;
    private List<OrderGoodsInfo> orderGoodsInfos;
    private SearchInfoAdapter searchInfoAdapter;
    /**
     * Page number and query of the last successful first-page load, plus any pages appended since;
     * onLoading builds its request only from these two fields.
     */
    private int currentPage = 1;
    private String currentQuery = "";
    /**
     * Captured in clickListener and read in onActivityResult; animShopButton stays null until an
     * item has been clicked.
     */
    private int currentPos;
    private AnimShopButton animShopButton;
    /**
     * onActivityResult compares resultCode against RESULT_CODE and then takes the new count from
     * the static currentCount, which this class only reads.
     */
    public static int RESULT_CODE = 1;
    public static int currentCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.act_searchinfo_v2;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true,0.2f)
                .fitsSystemWindows(true).init();
    }

    @Override
    protected void findView() {
        // The extra may be missing; StringUtils.isEmpty covers both null and "" here, so the label
        // keeps its layout text in that case.
        searchStr = getIntent().getStringExtra(INTENT_SEARCH_STR);
        if (!StringUtils.isEmpty(searchStr))
            tvSearch.setText("搜索");

        if (!StringUtils.isEmpty(searchStr)) {
            etSearchName.setText(searchStr);
            etSearchName.setSelection(etSearchName.getText().length());
        }
        // The watcher is attached after the prefill setText, so prefilling does not fire it, which
        // is why the label is set by hand above.
        etSearchName.addTextChangedListener(textChangedListener);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Shows the spinner at once for the first load; setRefreshing posts the change so it
        // applies after the layout is attached.
        setRefreshing(true);

        LoadMoreRecyclerViewUtils.initLoadMoreRecyclerView(mContext, xRecyclerView);
        xRecyclerView.setOnLoadingListener(this);

        setShopCarState();

        etSearchName.setOnEditorActionListener(this);
        btnEmpty.setVisibility(View.GONE);
        tvEmpty.setText("抱歉，暂无搜索结果");
        imgEmpty.setImageResource(R.mipmap.icon_empty_img);

    }

    /**
     * Reads the local cart store on every call and only picks one of two icons, so the icon shows
     * whether any rows exist, not how many.
     */
    private void setShopCarState() {
        List<ShoppingCart> shoppingCarts = ShoppingCartManager.getInstance(
                mContext).queryShoppingList();
        if (shoppingCarts.size() > 0) {
            imgShopCar.setImageResource(R.mipmap.icon_shopcar_has_new);
        } else {
            imgShopCar.setImageResource(R.mipmap.icon_shopcar_new);
        }
    }

    @Override
    protected void loadData() {
        // Re-enabled because a short page or an error code 7 from an earlier search may have
        // turned loading more off.
        xRecyclerView.setEnableLoad(true);
        netRecommendList(1, etSearchName.getText().toString().trim());
    }

    /**
     * Loads page `page` for `searchName`; both are final so the callback can commit them as the
     * new paging state.
     */
    private void netRecommendList(final int page, final String searchName) {
        // Paired with dismissLoading in onAfter, which runs after both success and error.
        showLoading();
        OkGo.get(NetUrlV2.QUERY_RECOMMEND)
                .tag(mContext)
                .params("community_id", HemaApplication.userPreference
                        .getInt("communityId"))
                .params("recommendation", searchName)
                .params("page_size", "10")
                .params("page_id", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        SearchGoodBean searchGoodBean = new Gson().fromJson(s, SearchGoodBean.class);
                        // The default layout is shown first; code 7 below swaps it for the empty
                        // layout.
                        showDefaultLayout(rlDefault, emptyLayout, errorLayout);
                        if (searchGoodBean.getErrCode() == 0) {
                            if (searchGoodBean.getData() != null) {
                                // A page shorter than page_size is taken as the last one, e.g. 7
                                // items turns loading more off, while exactly 10 leaves it on and
                                // the next onLoading may get code 7 instead.
                                if (searchGoodBean.getData().size() < 10) {
                                    xRecyclerView.setEnableLoad(false);
                                }
                                // State is committed only here and in the code 7 branch, so a
                                // failed search leaves onLoading paging the previous query.
                                currentPage = page;
                                currentQuery = searchName;
                                setRecyclerView(searchGoodBean.getData());

                            }
                        } else if (searchGoodBean.getErrCode() == 7) {
                            showEmptyLayout(rlDefault, emptyLayout, errorLayout);
                            xRecyclerView.setEnableLoad(false);
                            currentPage = page;
                            currentQuery = searchName;
                            setRecyclerView(searchGoodBean.getData());
                        } else {
                            ToastUtil.showToast(
                                    mContext,
                                    Utils.showErrorMessage(searchGoodBean
                                            .getErrCode()));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showToast(mContext,
                                getResources().getString(R.string.request_error));
                        showErrorLayout(rlDefault, emptyLayout, errorLayout);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        setRefreshing(false);
                        dismissLoading();
                    }
                });
    }

    /**
     * A new adapter is built for each first page, dropping earlier pages; onLoading relies on this
     * field to append later pages.
     */
    private void setRecyclerView(List<OrderGoodsInfo> goodsList) {
        searchInfoAdapter = new SearchInfoAdapter(mContext, goodsList);
        xRecyclerView.setAdapter(searchInfoAdapter);
        searchInfoAdapter.setOnHolderClickListener(this);
    }

    @Override
    public void onRefresh() {
        // With a blank field, pulling to refresh only stops the spinner and sends no request.
        if (!StringUtils.isEmpty(etSearchName.getText().toString().trim())) {
            xRecyclerView.setEnableLoad(true);
            netRecommendList(1, etSearchName.getText().toString().trim());
        } else {
            setRefreshing(false);
        }
    }

    /**
     * Posting defers the change onto the view's message queue, so calls made during setup or from
     * network callbacks all go through the UI thread in order.
     */
    public void setRefreshing(final boolean refreshing) {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setRefreshing(refreshing);
            }
        });
    }

    @OnClick({R.id.rl_shopCar, R.id.back, R.id.tv_search, R.id.btn_error})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_shopCar:
                ShopCarActivityV2.startIntent(mContext, 1);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.tv_search:
                // The label doubles as the mode: the watcher shows this text when the field is
                // empty, so tapping then closes the screen instead of searching.
                if (tvSearch.getText().toString().trim().equals("取消")) {
                    KeyBoardUtil.closeKeybord(etSearchName, mContext);
                    finish();
                } else {
                    KeyBoardUtil.closeKeybord(etSearchName, mContext);
                    if (StringUtils.isEmpty(etSearchName.getText().toString().trim())) {
                        ToastUtil.showToast(mContext, "请输入要搜索的商品名");
                    } else {
                        netRecommendList(1, etSearchName.getText().toString().trim());
                    }
                }
                break;
            case R.id.btn_error:
                // Retry searches the field's current text rather than currentQuery, so edits made
                // after the failed search are used.
                netRecommendList(1, etSearchName.getText().toString().trim());
                break;
        }
    }

    private TextWatcher textChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps the label in step with the field: any text gives the search label, an empty
            // field gives the one onClick treats as close.
            if (s.length() > 0) {
                tvSearch.setText("搜索");
            } else {
                tvSearch.setText("取消");
            }
        }
    };

    /**
     * Opens the screen with an optional prefilled query; null is accepted and handled in findView.
     */
    public static void startIntent(Context context, String SearchStr) {
        Intent intent = new Intent(context, SearchInfoActivity.class);
        intent.putExtra(INTENT_SEARCH_STR, SearchStr);
        context.startActivity(intent);
    }

    @Override
    public void onHolderClick(View v, int[] start_location) {
        playAnimation(v, start_location);
    }


    /**
     * Flies the view v from the tapped point to the centre of the cart icon along a quadratic
     * Bezier curve, then bounces the icon and removes v. Both points are window coordinates, and v
     * is added to the decor view so it can move over the whole window.
     */
    private void playAnimation(final View v, int[] position) {
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();

        rootView.addView(v);

        final View shopCarImg = findViewById(R.id.img_shopCar);

        int[] des = new int[2];
        shopCarImg.getLocationInWindow(des);

        Point startPosition = new Point(position[0], position[1]);
        Point endPosition = new Point(des[0] + shopCarImg.getWidth() / 2, des[1] + shopCarImg.getHeight() / 2);

        // Control point sits 100 px left of the x midpoint and 200 px above the start, e.g. start
        // (100,800) and end (600,100) give control (250,600), so the path arcs up before dropping
        // onto the icon.
        int pointX = (startPosition.x + endPosition.x) / 2 - 100;
        int pointY = startPosition.y - 200;

        Point controllPoint = new Point(pointX, pointY);

        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BizierEvaluatorT(controllPoint), startPosition, endPosition);

        valueAnimator.setDuration(800);

        valueAnimator.start();

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Point point = (Point) valueAnimator.getAnimatedValue();
                // Sets absolute x and y in the decor view, so v's top-left corner follows the
                // curve rather than its centre.
                v.setX(point.x);
                v.setY(point.y);
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Moves the icon 4 px down, 4 px up, then back to rest over 400 ms.
                ObjectAnimator.ofFloat(shopCarImg, "translationY", 0, 4, -4, 0).setDuration(400).
                        start();

                ObjectAnimator.ofFloat(shopCarImg, "translationY", 0, 4, -4, 0).setDuration(400).
                        start();

                // Each item click adds a new view to the decor view, so removing it here is what
                // keeps them from piling up.
                ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
                rootView.removeView(v);
            }
        });

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 3 is EditorInfo.IME_ACTION_SEARCH; that action is consumed by returning true, and any
        // other action returns false so default handling continues.
        if (actionId == 3) {
            KeyBoardUtil.closeKeybord(etSearchName, mContext);
            if (StringUtils.isEmpty(etSearchName.getText().toString().trim())) {
                ToastUtil.showToast(mContext, "请输入要搜索的商品名");
            } else {
                netRecommendList(1, etSearchName.getText().toString().trim());
            }
            return true;
        }
        return false;
    }

    @Override
    public void clickListener(int pos, List<OrderGoodsInfo> orderGoodsInfo, AnimShopButton btnEle, int count) {
        // Saved because the detail screen returns only a result code, and onActivityResult needs
        // to know which button to update.
        currentPos = pos;
        orderGoodsInfos = orderGoodsInfo;
        animShopButton = btnEle;
        Intent intent = new Intent(mContext, GoodDetailsActivity.class);
        intent.putExtra("intent_good_id", orderGoodsInfo.get(pos).getId());
        intent.putExtra("intent_good_count", count);
        intent.putExtra("intent_good_name", orderGoodsInfo.get(pos).getName());
        intent.putExtra("intent_good_detail", orderGoodsInfo.get(pos).getDescription());
        // REQUEST_CODE is an instance field declared below; it is already 0 when this runs, since
        // field initializers run at construction.
        startActivityForResult(intent, REQUEST_CODE);
    }

    private int REQUEST_CODE = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return with RESULT_CODE from this request updates the count; any other result
        // leaves the button unchanged.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            LogUtil.i("数量:" + currentCount + "--当前位置:" + currentPos);
            // Updates the button captured at click time with the shared static count.
            animShopButton.setCount(currentCount);

        }
    }

    @Override
    public void onLoading() {
        // The query is taken from the search that filled the list, not read again from the field.
        // Text edited without submitting does not change the query being paged.
        OkGo.get(NetUrlV2.QUERY_RECOMMEND)
                .tag(mContext)
                .params("community_id", HemaApplication.userPreference
                        .getInt("communityId"))
                .params("recommendation", currentQuery)
                .params("page_size", "10")
                .params("page_id", currentPage + 1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        SearchGoodBean searchGoodBean = new Gson().fromJson(s, SearchGoodBean.class);
                        // Stops the footer loader on every success path; onError does the same,
                        // since onAfter does not.
                        xRecyclerView.loadFinished();
                        if (searchGoodBean.getErrCode() == 0) {
                            if (searchGoodBean.getData() != null) {
                                // Incremented only after data arrives, e.g. after page 2 is
                                // appended currentPage is 2 and the next request asks for page 3;
                                // a failed request retries the same page.
                                currentPage++;
                                searchInfoAdapter.append(searchGoodBean.getData());

                            }
                        } else if (searchGoodBean.getErrCode() == 7) {
                            xRecyclerView.setEnableLoad(false);
                        } else {
                            ToastUtil.showToast(
                                    mContext,
                                    Utils.showErrorMessage(searchGoodBean
                                            .getErrCode()));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showToast(mContext,
                                getResources().getString(R.string.request_error));
                        xRecyclerView.loadFinished();
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // Clears a pull-to-refresh spinner that may still be showing; this path
                        // never calls showLoading, so there is nothing to dismiss.
                        setRefreshing(false);
                    }
                });
    }
}
