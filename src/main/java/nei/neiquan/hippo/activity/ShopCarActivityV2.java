/*
 * Shows the locally stored shopping cart grouped by store and hands the selection on to order
 * settlement. findView reads the cart rows from ShoppingCartManager and joins their goods ids into
 * one comma string. loadData then either shows the empty layout or asks the GOODS endpoint for
 * details. The response callback clamps each quantity to stock and purchase limits, writes clamped
 * counts back to the local cart, attaches each store's carriage, and calls setDefaultUI to group
 * goods per store and bind ShopCarAdapterV2. Totals are cached in fields, first from
 * ShoppingCartBiz and later from the adapter's change listener, and confirmPay passes them to
 * OrderSettleActivityV2.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import nei.neiquan.hippo.adapter.ShopCarAdapterV2;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.OrderDetailData;
import nei.neiquan.hippo.bean.OrderGoodsInfo;
import nei.neiquan.hippo.bean.OrderGoodsList;
import nei.neiquan.hippo.bean.OrderStoreInfo;
import nei.neiquan.hippo.biz.ShoppingCartBiz;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.RemindDialog;
import nei.neiquan.hippo.sql.ShoppingCart;
import nei.neiquan.hippo.sql.ShoppingCartManager;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;

public class ShopCarActivityV2 extends BaseActivityV2 {

    /**
     * Name of the private SharedPreferences file opened in findView; public and static, so it can
     * be referenced without an instance.
     */
    public static String SHOPCAR = "shopCar";
    @BindView(R.id.ll_default)
    LinearLayout llDefault;
    @BindView(R.id.expandableListView)
    ExpandableListView expandableListView;
    @BindView(R.id.totalMoney)
    TextView totalMoney;
    @BindView(R.id.confirmPay)
    TextView confirmPay;
    @BindView(R.id.totalCarriage)
    TextView totalCarriage;
    @BindView(R.id.rlBottomBar)
    LinearLayout rlBottomBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.btn_empty)
    Button btnEmpty;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    @BindView(R.id.tv_totalMoney)
    TextView tvTotalMoney;
    @BindView(R.id.tv_totalCarriage)
    TextView tvTotalCarriage;
    @BindView(R.id.ivSelectAll)
    ImageView ivSelectAll;

    private ShopCarAdapterV2 shopCarAdapter;
    /**
     * Stores from the last goods response; each entry gets its own goods list in setDefaultUI.
     * Stays null until a usable response arrives, which toSettlement checks.
     */
    private List<OrderStoreInfo> orderStoreInfo;
    /**
     * Goods from the last response, flat across all stores, with order quantity and carriage
     * filled in by the response callback.
     */
    private List<OrderGoodsInfo> orderGoodsInfo;
    /**
     * Rows of the local cart as read in findView; the response callback indexes them in step with
     * orderGoodsInfo.
     */
    private List<ShoppingCart> shoppingCarts;
    private SharedPreferences sp;
    private SharedPreferences.Editor edit;
    private int fromType;
    /**
     * Totals last reported either by setSettleInfo or by the adapter listener; these three fields
     * are what toSettlement forwards.
     */
    private String orderTotalGoodCost;
    private String orderTotalCarriage;
    private List<OrderGoodsInfo> orderTotalGoodsInfos;
    /**
     * Comma-joined goods ids and counts of all cart rows, in cart order; an empty id string means
     * the cart had no rows.
     */
    private String goodsIdAll = "";
    private String goodsCountAll = "";
    /**
     * Passed to ShoppingCartBiz.selectAll when the adapter is first built; nothing in this class
     * changes it.
     */
    private boolean isSelectAll = false;
    @Override
    protected int getLayoutId() {
        return R.layout.me_act_shop_car_v2;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init();
    }


    @Override
    protected void findView() {
        // -1 when the launching intent has no FROM_TYPE extra.
        fromType = getIntent().getIntExtra("FROM_TYPE", -1);
        ShoppingCartManager shoppingCartManager = ShoppingCartManager.getInstance(mContext);
        shoppingCarts = shoppingCartManager.queryShoppingList();
        // Builds the two strings in lockstep: for rows (id 12, count 2) and (id 7, count 1) the
        // first row starts each string and later rows add a comma, giving "12,7" and "2,1".
        for (int i = 0; i < shoppingCarts.size(); i++) {
            LogUtil.i(shoppingCarts.get(i).getGoodId() + shoppingCarts.get(i).getCount());
            if (!StringUtils.isEmpty(goodsIdAll)) {
                goodsIdAll = goodsIdAll + "," + shoppingCarts.get(i).getGoodId();
                goodsCountAll = goodsCountAll + "," + shoppingCarts.get(i).getCount();
            } else {
                goodsIdAll = shoppingCarts.get(i).getGoodId()+"";
                goodsCountAll = shoppingCarts.get(i).getCount()+"";

            }
        }
        tvRight.setVisibility(View.GONE);
        tvTitle.setText("购物车");
        sp = getSharedPreferences(SHOPCAR, MODE_PRIVATE);
        edit = sp.edit();
        expandableListView.setGroupIndicator(null);
        // Returning true consumes group taps, so store headers cannot collapse the groups that
        // expandAllGroup opens.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int i, long l) {
                return true;
            }
        });
    }

    @Override
    protected void loadData() {
        LogUtil.i(goodsCountAll + "---请求的id-------" + goodsIdAll);
        // An empty id string means an empty cart: the request is skipped and the empty layout
        // replaces the default content.
        if (!StringUtils.isEmpty(goodsIdAll)) {
            netGoodsDes();
        } else {
            llDefault.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches details for every cart id in one GET, tagged with the context and this activity. The
     * loading indicator shown here is removed in onAfter, which runs after both success and error.
     * The list is built only when errCode is 0 and both store and goods lists are present with at
     * least one good; a nonzero errCode shows the server message instead.
     */
    private void netGoodsDes() {
        showLoading();
        OkGo.get(NetUrlV2.GOODS)
                .tag(mContext)
                .tag(this)
                .params("goods_id_list", goodsIdAll)
                .params("more", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        OrderGoodsList orderGoodsList = new Gson().fromJson(s, OrderGoodsList.class);
                        if (orderGoodsList.getErrCode() == 0) {
                            OrderDetailData data = orderGoodsList.getData();
                            if (data != null) {
                                orderGoodsInfo = data.getGoods();
                                orderStoreInfo = data.getStore();
                                if (orderStoreInfo != null && orderGoodsInfo != null && orderGoodsInfo.size() > 0) {

                                    // Pairs each returned good with the cart row at the same
                                    // index, so the response must list goods in the same order as
                                    // the cart rows and no more of them.
                                    for (int i = 0; i < orderGoodsInfo.size(); i++) {
                                        int purchaseLimit;
                                        // A purchase limit of 0 means no limit and only inventory
                                        // caps the quantity. Example: inventory 2 and cart count 5
                                        // set the order number to 2 and rewrite the cart row to 2;
                                        // a cart count of 1 is kept.
                                        if (orderGoodsInfo.get(i).getPurchaseLimits() == 0) {
                                            if (orderGoodsInfo.get(i).getInventory() < shoppingCarts.get(i).getCount()) {
                                                ShoppingCartManager.getInstance(mContext).updateGood(String.valueOf(orderGoodsInfo.get(i).getId()
                                                ), orderGoodsInfo.get(i).getInventory(), String.valueOf(orderGoodsInfo.get(i).getStoreTypeId()));
                                                orderGoodsInfo.get(i).setOrderNum(orderGoodsInfo.get(i).getInventory());
                                            } else {
                                                orderGoodsInfo.get(i).setOrderNum(shoppingCarts.get(i).getCount());
                                            }
                                        } else {
                                            // Otherwise the cap is the smaller of limit and
                                            // inventory. Example: limit 5, inventory 3 gives cap
                                            // 3; a cart count of 4 is cut to 3 both here and in
                                            // the local cart, while a count of 2 stays.
                                            if (orderGoodsInfo.get(i).getPurchaseLimits() > orderGoodsInfo.get(i).getInventory()) {
                                                purchaseLimit = orderGoodsInfo.get(i).getInventory();
                                            } else {
                                                purchaseLimit = orderGoodsInfo.get(i).getPurchaseLimits();
                                            }
                                            if (purchaseLimit < shoppingCarts.get(i).getCount()) {
                                                ShoppingCartManager.getInstance(mContext).updateGood(String.valueOf(orderGoodsInfo.get(i).getId()), purchaseLimit, String.valueOf(orderGoodsInfo.get(i).getStoreTypeId()));
                                                orderGoodsInfo.get(i).setOrderNum(purchaseLimit);
                                            } else {
                                                orderGoodsInfo.get(i).setOrderNum(shoppingCarts.get(i).getCount());
                                            }
                                        }
                                        // Copies the carriage of the store whose id matches the
                                        // good's store id; if none matches, the good's carriage is
                                        // left as it was, and if several match, the last one wins.
                                        for (OrderStoreInfo orderStoreInfo : orderStoreInfo) {
                                            if (orderGoodsInfo.get(i).getStoreId() == orderStoreInfo.getId()) {
                                                orderGoodsInfo.get(i).setGoodCarriage(orderStoreInfo.getStoreInfoAppend().getCarriage());
                                            }
                                        }
                                    }
                                    // Runs once after every good has its quantity and carriage,
                                    // since grouping and totals read both.
                                    setDefaultUI();
                                }
                            }
                        } else {
                            ToastUtil.showToast(mContext, orderGoodsList.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        dismissLoading();
                    }
                });

    }

    /**
     * Takes initial totals from ShoppingCartBiz.getShoppingCount: slot 1 is the goods cost and
     * slot 2 the carriage, both used as strings, and slot 3 is the goods list that settlement
     * receives. The casts throw ClassCastException if those slots hold other types.
     */
    private void setSettleInfo() {
        Object[] objects = ShoppingCartBiz.getShoppingCount(orderStoreInfo);
        totalMoney.setText("￥"+objects[1]);
        totalCarriage.setText("￥"+objects[2]);
        orderTotalGoodCost = (String) objects[1];
        orderTotalCarriage = (String) objects[2];
        orderTotalGoodsInfos = (List<OrderGoodsInfo>) objects[3];
    }

    /**
     * Rebuilds each store's goods list from the flat list by matching store ids, so a good whose
     * store is missing from the response is not shown. Grouping must come before selectAll and
     * setSettleInfo, which work per store. The adapter listener keeps the cached totals in step
     * with later edits, and the select-all image gets the adapter's own click listener when it
     * offers one.
     */
    private void setDefaultUI() {
        for (int i = 0; i < orderStoreInfo.size(); i++) {
            List<OrderGoodsInfo> orderGoodsInfos = new ArrayList<>();
            int storeId = orderStoreInfo.get(i).getId();
            for (OrderGoodsInfo orderGoodsInfo : orderGoodsInfo) {
                if (storeId == orderGoodsInfo.getStoreId()) {
                    orderGoodsInfos.add(orderGoodsInfo);
                }
            }
            orderStoreInfo.get(i).setGoods(orderGoodsInfos);
        }

        // Sets up the select-all image from the current selection and returns the flag the adapter
        // starts with.
        boolean selectAll = ShoppingCartBiz.selectAll(orderStoreInfo,isSelectAll,ivSelectAll);
        setSettleInfo();
        shopCarAdapter = new ShopCarAdapterV2(mContext, orderStoreInfo,selectAll);
        expandableListView.setAdapter(shopCarAdapter);
        expandAllGroup(orderStoreInfo);
        shopCarAdapter.setOnShoppingCartChangeListener(new ShopCarAdapterV2.OnShoppingCartChangeListener() {
            @Override
            public void onDataChange(String all, String total, String carriage, List<OrderGoodsInfo> orderGoodsInfos) {
                LogUtil.i("当前需要支付:" + total + "--配送费:" + carriage);
                totalMoney.setText("￥"+total);
                totalCarriage.setText("￥"+carriage);
                orderTotalGoodCost = total;
                orderTotalCarriage = carriage;
                orderTotalGoodsInfos = orderGoodsInfos;
            }

            @Override
            public void onSelectItem(boolean isSelectAll) {
                ShoppingCartBiz.checkItem(isSelectAll, ivSelectAll);
            }

        });
        View.OnClickListener adapterListener = shopCarAdapter.getAdapterListener();
        if (adapterListener!=null){
            ivSelectAll.setOnClickListener(shopCarAdapter.getAdapterListener());
        }
    }

    /**
     * Expands groups 0 to size-1 of the given list, which must match the adapter's groups.
     */
    private void expandAllGroup(List<OrderStoreInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    @OnClick({R.id.tv_back, R.id.confirmPay, R.id.btn_empty})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                if (fromType==0){
                }
                finish();
                break;
            case R.id.confirmPay:
                // Checkout needs the building number, unit number and house name in the user
                // preferences; if any is empty, the user is offered verification instead.
                if (StringUtils.isEmpty(HemaApplication.userPreference.get("buildingNum")) || StringUtils.isEmpty(HemaApplication.userPreference.get("unitNum")) || StringUtils.isEmpty(HemaApplication.userPreference.get("houseName"))) {
                    toVerification();
                } else {
                    toSettlement();
                }
                break;
            case R.id.btn_empty:
                // Button on the empty layout; opens MainActivity with 3.
                MainActivity.startIntent(mContext, 3);
                break;
        }
    }

    /**
     * Two-button dialog: the first button just closes it, the second opens ChooseActivityV2 with 6
     * and then closes it.
     */
    private void toVerification() {
        final RemindDialog remindDialog = new RemindDialog(getResources().getString(R.string.un_verification_title), getResources().getString(R.string.un_verification_content), mContext, 2, tvBack);
        remindDialog.setFirstButtonText(getResources().getString(R.string.un_verification_left_btn));
        remindDialog.setSecondButtonText(getResources().getString(R.string.un_verification_right_btn));
        remindDialog.show();
        remindDialog.setOnButtonClickListener(new RemindDialog.ButtonClickListener() {
            @Override
            public void onFirstButtonClick() {
                remindDialog.dismiss();
            }

            @Override
            public void onSecondButtonClick() {
                ChooseActivityV2.startIntent(mContext, 6);
                remindDialog.dismiss();
            }
        });
    }


    private void toSettlement() {
        // orderStoreInfo is null when the goods request was skipped, failed or has not finished,
        // so checkout is refused with a message.
        if (orderStoreInfo != null) {
            if (ShoppingCartBiz.hasSelectedGoods(orderStoreInfo)) {
                // Forwards the cached totals and goods list, then finishes so going back does not
                // return to this cart.
                OrderSettleActivityV2.startIntent(mContext, orderTotalGoodCost, orderTotalCarriage, orderTotalGoodsInfos );
                finish();
            } else {
                ToastUtil.showToast(mContext, "亲，先选择商品！");
            }
        } else {
            ToastUtil.showToast(mContext, "购物车空空，请前去选购商品");
        }
    }

    /**
     * Starts this screen; fromType is stored as the FROM_TYPE extra and read back in findView.
     */
    public static void startIntent(Context context, int fromType) {
        Intent intent = new Intent(context, ShopCarActivityV2.class);
        intent.putExtra("FROM_TYPE", fromType);
        context.startActivity(intent);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fromType==0){
        }
        return super.onKeyDown(keyCode, event);
    }
}
