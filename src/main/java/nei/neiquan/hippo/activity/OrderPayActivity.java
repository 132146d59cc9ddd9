/*
 * Runs the checkout screen for a cart passed in as JSON. The user picks home delivery or store
 * pickup, then either a coupon or a points deduction, and the screen creates the order on the
 * server and pays it by WeChat, Alipay or a stored-value card. Totals are parsed once from the
 * cart JSON into fields, and updateFinalOrderMoney re-renders them whenever the delivery type,
 * coupon or points choice changes. The number shown in tvOrderTotalMoney is then read back as the
 * amount sent with the order, checked against card balances and handed to the payment agent.
 * Payment is a chain of asynchronous calls: the settle button validates the form, the card list is
 * fetched, the pay-way dialog opens, its click calls netAddOrder, and netService then starts
 * netPay or netCardPay with the new order id.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.adapter.DialogCardListAdapter;
import nei.neiquan.hippo.adapter.OrderGoodsAdapter;
import nei.neiquan.hippo.adapter.OrderPayWayAdapter;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.AddOrderDetail;
import nei.neiquan.hippo.bean.AddOrderDetailInfo;
import nei.neiquan.hippo.bean.DeductibleIntegralBean;
import nei.neiquan.hippo.bean.IntegralIsOpenBean;
import nei.neiquan.hippo.bean.OrderCallBack;
import nei.neiquan.hippo.bean.OrderCallBackDetial;
import nei.neiquan.hippo.bean.OrderCallBackInfo;
import nei.neiquan.hippo.bean.PacketCard;
import nei.neiquan.hippo.bean.PacketCardBean;
import nei.neiquan.hippo.bean.PaySuccessBack;
import nei.neiquan.hippo.bean.PaySuccessInfo;
import nei.neiquan.hippo.bean.ShoppingCartBean;
import nei.neiquan.hippo.bean.ShoppingCartInfo;
import nei.neiquan.hippo.bean.StoreAddressListBean;
import nei.neiquan.hippo.bean.StoreAddressListInfo;
import nei.neiquan.hippo.bean.eventbus.EventSelectCoupon;
import nei.neiquan.hippo.bean.eventbus.EventShopCarNum;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.RemindDialog;
import nei.neiquan.hippo.customview.dialog.CardSelectDialogue;
import nei.neiquan.hippo.customview.dialog.OrderPayWayDialog;
import nei.neiquan.hippo.customview.dialog.SingleSelectionDialog;
import nei.neiquan.hippo.netpay.pay.alipay.PayResult;
import nei.neiquan.hippo.netpay.pay.com.PayAgent;
import nei.neiquan.hippo.netpay.pay.com.PayInfo;
import nei.neiquan.hippo.netpay.pay.com.PayListener;
import nei.neiquan.hippo.utils.AESCoder;
import nei.neiquan.hippo.utils.ArithUtil;
import nei.neiquan.hippo.utils.EnvironmentConfigValues;
import nei.neiquan.hippo.utils.KeyBoardUtil;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.PixelUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.ValidatorUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as the callback for three widgets: the points switch (onCheckedChanged), the card-list
 * dialog (onRvItemClick with one argument) and the pay-way dialog (onRvItemClick with position and
 * hasCard). A coupon and a points deduction are kept mutually exclusive. Turning points on clears
 * the coupon, and choosing a nonzero coupon turns the points switch off.
 */
public class OrderPayActivity extends BaseActivityV2 implements CompoundButton.OnCheckedChangeListener, DialogCardListAdapter.OnRvCardItemClickListener, OrderPayWayAdapter.OnOrderPayWayClickListener {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.delivery_name)
    EditText deliveryName;
    @BindView(R.id.delivery_phone)
    EditText deliveryPhone;
    @BindView(R.id.et_delivery_address)
    EditText etDeliveryAddress;
    @BindView(R.id.tv_delivery_address)
    TextView tvDeliveryAddress;
    @BindView(R.id.rg_send_way)
    RadioGroup rgSendWay;
    @BindView(R.id.rb_delivery)
    RadioButton rbDelivery;
    @BindView(R.id.rb_door)
    RadioButton rbDoor;
    @BindView(R.id.note)
    EditText note;
    @BindView(R.id.left_order_money)
    TextView leftOrderMoney;
    @BindView(R.id.tv_order_totalMoney)
    TextView tvOrderTotalMoney;
    @BindView(R.id.tv_order_toSettle)
    TextView tvOrderToSettle;
    @BindView(R.id.switch_compat)
    SwitchCompat switchCompat;
    @BindView(R.id.tv_integral_price)
    TextView tvIntegralPrice;
    @BindView(R.id.tv_coupon_price)
    TextView tvCouponPrice;
    @BindView(R.id.tv_discount_description)
    TextView tvDiscountDescription;
    @BindView(R.id.tv_pay_remind)
    TextView tvPayRemind;


    @BindView(R.id.final_pay)
    TextView finalPay;
    @BindView(R.id.plan_pay)
    TextView planPay;
    @BindView(R.id.tv_settingIntegral)
    TextView tvSettingIntegral;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_total_goods_count)
    TextView tvTotalGoodsCount;
    @BindView(R.id.tv_good_price)
    TextView tvGoodPrice;
    @BindView(R.id.left_tv_good_price)
    TextView leftTvGoodPrice;
    @BindView(R.id.tv_total_carriage)
    TextView tvTotalCarriage;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.ll_coupon)
    LinearLayout llCoupon;
    @BindView(R.id.tv_coupon) TextView tvCoupon;
    @BindView(R.id.tv_coupon_one)
    TextView tvCouponOne;
    @BindView(R.id.select_coupon_flag)
    TextView selectCouponFlag;
    @BindView(R.id.ll_coupon_one)
    LinearLayout llCouponOne;
    @BindView(R.id.ll_integral)
    LinearLayout llIntegral;
    @BindView(R.id.ll_total_carriage)
    LinearLayout llTotalCarriage;
    @BindView(R.id.ll_good_total_price)
    LinearLayout llGoodTotalPrice;
    @BindView(R.id.ll_integral_price)
    LinearLayout llIntegralPrice;
    @BindView(R.id.left_delivery_name)
    TextView leftDeliveryName;
    @BindView(R.id.left_delivery_address)
    TextView leftDeliveryAddress;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    /**
     * Preferences file named by HARVEST_ADDRESS, opened in findView with mode 0 (private); the
     * USER_NAME, USER_PHONE and USER_ADDRESS constants are keys into it, and edit is the editor
     * taken from it at the same time.
     */
    private SharedPreferences sp;
    private static final String USER_NAME = "user_name";
    private static final String USER_PHONE = "user_phone";
    private static final String USER_ADDRESS = "user_address";
    private static final String HARVEST_ADDRESS = "harvest_address";
    private SharedPreferences.Editor edit;

    /**
     * 积分是否开启
     */
    private boolean integralIsOpen = false;

    /**
     * 支付方式
     */
    private int payWay = 0;
    /**
     * 配送方式
     */
    private int sendWayType = -1;
    /**
     * 卡片
     */
    private CardSelectDialogue cardSelectDialogue;
    /**
     * Only cards whose status is 1, filled by netUserCardList; the one-argument onRvItemClick
     * indexes it directly with the card dialog's position.
     */
    private List<PacketCard> canUseCards;
    /**
     * Card picked in the card-list dialog; its recharge and balance amounts are summed to check
     * whether it covers the order.
     */
    private PacketCard packetCard;
    /**
     * Rebuilt after every card-list request in netUserCardListNew, so it reflects the latest
     * hasCard and card list; dismissed when a pay way is clicked.
     */
    private OrderPayWayDialog orderPayWayDialog;

    /**
     * 第一次进入显示的价格
     */
    private double totalCarriageNew;
    /**
     * totalGoodsCost and totalSeckillGoodsCost are added together to make the goods total. Only
     * totalGoodsCost is compared with the coupon amount, while the seckill part is labelled on
     * screen as not eligible for discounts.
     */
    private double totalGoodsCost;
    private double totalSeckillGoodsCost;
    /**
     * Copy of totalSeckillGoodsCost taken in setDefaultUiNew; netUsableIntegral subtracts it from
     * totalGoodsCost to get the price it sends to the server.
     */
    private double seckillGoodsCost;
    /**
     * Comma-separated coupon ids; the count shown is the number of split parts, e.g. "12,15,20"
     * gives "有3张可用". Empty or null means no coupon can be picked.
     */
    private String availableCouponIds;
    /**
     * Null when no coupon is applied; sent with the order and passed to the coupon picker so it
     * can mark the current choice.
     */
    private String currentUsedCouponId;
    /**
     * salesCouponGive and salesCouponIntegral come from the cart JSON and are forwarded unchanged
     * into AddOrderDetail.
     */
    private String salesCouponGive;
    private int salesCouponIntegral;
    /**
     * Cart lines for this order. netService takes the goods name of the line at index 0 as the
     * payment subject, so an empty list would throw there.
     */
    private List<ShoppingCartInfo> shoppingCartInfos;


    /**
     * 可使用的积分
     */
    private int availableIntegral = 0;
    /**
     * 可抵扣的金额
     */
    private double availableMoney = 0;
    /**
     * 实际采用的配送费
     */
    private double posOrderCarriage = 0;

    /**
     * 商品的总数量
     */
    private int orderTotalCount;
    /**
     * 优惠券
     */
    private double totalCouponMoney = 0;

    /**
     * Order id returned by the create-order call; the WeChat, Alipay and card payment requests all
     * use it.
     */
    private int payOrderId;
    /**
     * 是否有充值卡:
     */
    private int hasCard = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.act_order_pay;
    }

    /**
     * Sets a white status bar with dark icons at 0.2 alpha; fitsSystemWindows(true) pads the
     * content so it does not draw under the status bar.
     */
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
        // Registering here lets onSelectCoupon receive the EventSelectCoupon posted after the user
        // picks a coupon on OrderCanUsedCouponsActivity; it has to be registered before that
        // screen can be opened.
        EventBus.getDefault().register(this);
        LogUtil.i("-----onCreate-----");
        tvTitle.setText("确认订单");
        leftOrderMoney.setText(Html.fromHtml("<font color='#333333'>合计：</font><font color='#ff0000'>￥</font>"));
        tvRight.setVisibility(View.GONE);
        sp = getSharedPreferences(HARVEST_ADDRESS, 0);
        edit = sp.edit();
        // The delivery-time banner is shown only when the stored DELIVERY_TIME text is non-empty;
        // the trailing spaces pad the text.
        if (StringUtils.isEmpty(HemaApplication.userPreference.get("DELIVERY_TIME"))) {
            tvPayRemind.setVisibility(View.GONE);
        } else {
            tvPayRemind.setVisibility(View.VISIBLE);
            tvPayRemind.setText(HemaApplication.userPreference.get("DELIVERY_TIME") + "     ");
            // A TextView marquee only scrolls while the view is selected, so selecting it lets a
            // long delivery-time notice move.
            tvPayRemind.setSelected(true);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));


    }

    @Override
    protected void loadData() {
        // The points-enabled request runs asynchronously and setDefaultUiNew does not wait for it;
        // the points rows are shown or hidden later, in that request's onAfter.
        netIntegralIsOpen();
        // JSON from startIntent, parsed as a ShoppingCartBean. If the extra is missing, Gson
        // returns a null bean and setDefaultUiNew throws on its first getter.
        String json = getIntent().getStringExtra("SETTLE_PAY");
        setDefaultUiNew(json);
        sp.getString(USER_NAME, null);
        sp.getString(USER_PHONE, null);
        sp.getString(USER_ADDRESS, null);
        // The receiver fields are pre-filled from the logged-in user: nickName as the name, and
        // username as the phone, which must later pass ValidatorUtil.isMobile.
        deliveryName.setText(HemaApplication.userPreference.get("nickName"));
        deliveryPhone.setText(HemaApplication.userPreference.get("username"));

        // Builds the delivery address by joining four stored parts with "-", e.g. community "A",
        // building "3", unit "2", house "501" give "A-3-2-501". A missing part appears as the text
        // "null".
        etDeliveryAddress.setText(HemaApplication.userPreference.get("communityString") + "-" + HemaApplication.userPreference.get("buildingNum") + "-" + HemaApplication.userPreference.get("unitNum") + "-" + HemaApplication.userPreference.get("houseName"));
        // Points switch changes go to onCheckedChanged, which either requests the deductible
        // amount or clears the points state.
        switchCompat.setOnCheckedChangeListener(this);

        // Click listeners react only to user taps, not to the setChecked calls made in the store
        // dialog. Tapping delivery switches to home delivery at once with type 1.
        rbDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSendWay("送货上门", "", 1);
            }

        });
        rbDoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping pickup only loads the store list; the delivery type changes once a store
                // is chosen in the dialog, or falls back to delivery if the dialog is cancelled.
                netDoorList();
            }
        });


    }

    /**
     * Fills every amount field and the goods list from the cart JSON, and draws the initial totals
     * with no carriage, because no delivery type has been chosen yet.
     */
    private void setDefaultUiNew(String json) {
        ShoppingCartBean shoppingCartBean = new Gson().fromJson(json, ShoppingCartBean.class);
        // Each amount goes through ArithUtil.doubleFormatTwo for two-decimal rounding before it is
        // stored or shown.
        totalCarriageNew = ArithUtil.doubleFormatTwo(shoppingCartBean.getTotalCarriage());
        totalGoodsCost = ArithUtil.doubleFormatTwo(shoppingCartBean.getTotalGoodsCost());
        totalSeckillGoodsCost = ArithUtil.doubleFormatTwo(shoppingCartBean.getTotalSeckillGoodsCost());
        totalCouponMoney = ArithUtil.doubleFormatTwo(shoppingCartBean.getTotalCouponMoney());
        currentUsedCouponId = shoppingCartBean.getCurrentUsedCouponId();
        availableCouponIds = shoppingCartBean.getAvailableCouponIds();
        shoppingCartInfos = shoppingCartBean.getData();

        salesCouponGive = shoppingCartBean.getSalesCouponGive();
        salesCouponIntegral = shoppingCartBean.getSalesCouponIntegral();
        // With seckill goods costing 10, the label reads "商品总额(其中10.0元不可用优惠)", telling the user
        // that this part takes no discount.
        if (totalSeckillGoodsCost > 0) {
            leftTvGoodPrice.setText(Html.fromHtml("<font>商品总额<small>(其中" + totalSeckillGoodsCost + "元不可用优惠)</small></font>"));
        } else {
            leftTvGoodPrice.setText("商品总额");
        }
        // Example: goods 50 and seckill 10 show "￥60.0" as the goods total, and with a preset
        // coupon of 5 the payable total shows 55.0. The total view holds a bare number because it
        // is parsed back with Double.valueOf later.
        Double totalPrice = ArithUtil.add(totalGoodsCost, totalSeckillGoodsCost);
        tvGoodPrice.setText("￥" + totalPrice);
        tvOrderTotalMoney.setText("" + ArithUtil.sub(totalPrice, totalCouponMoney));
        // A preset coupon shows its amount on both coupon rows plus the selected flag. Otherwise
        // the row shows how many coupons are usable, or "无可用" when there are none.
        if (totalCouponMoney > 0) {
            tvCouponPrice.setText("-￥" + totalCouponMoney);
            tvCouponOne.setText("-￥" + totalCouponMoney);
            selectCouponFlag.setVisibility(View.VISIBLE);
        } else {
            if (!StringUtils.isEmpty(availableCouponIds)) {
                selectCouponFlag.setVisibility(View.GONE);
                try {
                    String[] split = availableCouponIds.split(",");
                    tvCouponOne.setText("有" + split.length + "张可用");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                tvCouponOne.setText("无可用");
                tvCouponPrice.setText("-￥0");
                selectCouponFlag.setVisibility(View.GONE);
            }

        }
        seckillGoodsCost = totalSeckillGoodsCost;
        // Sums the quantities of all lines, e.g. counts 2 and 3 give "共计5件商品". The same total is
        // later posted negatively to shrink the cart badge once the order is created.
        for (int i = 0; i < shoppingCartInfos.size(); i++) {
            orderTotalCount += shoppingCartInfos.get(i).getCount();
        }
        tvTotalGoodsCount.setText("共计" + orderTotalCount + "件商品");
        OrderGoodsAdapter adapter = new OrderGoodsAdapter(mContext, shoppingCartInfos);
        recyclerView.setAdapter(adapter);

    }

    /**
     * 获取门店地址列表
     */
    private void netDoorList() {
        // GET request for the community's pickup stores. errCode 0 with data opens the chooser,
        // errCode 0 with null data does nothing, and any other code shows the server message.
        OkGo.<String>get(NetUrlV2.QUERY_DOOR_ADDRESS_LIST)
                .tag(mContext)
                .params("community_id", HemaApplication.userPreference.getInt("communityId"), new boolean[0])
                .params("list", "", new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        StoreAddressListBean storeAddressListBean = new Gson().fromJson(s, StoreAddressListBean.class);
                        if (storeAddressListBean.getErrCode() == 0) {
                            if (storeAddressListBean.getData() != null) {
                                showStoreAddressDialog(storeAddressListBean.getData());

                            }
                        } else {
                            ToastUtil.showToast(mContext, storeAddressListBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showToast(mContext, getResources().getString(R.string.request_error));
                    }
                });

    }

    /**
     * 显示门店的列表
     *
     * @param data
     */
    private void showStoreAddressDialog(final List<StoreAddressListInfo> data) {

        // Titles are collected in server order, so a dialog position maps straight back to the
        // same index in data.
        ArrayList<String> addressList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            addressList.add(data.get(i).getTitle());
        }
        String[] payWays = (String[]) addressList.toArray(new String[addressList.size()]);
        SingleSelectionDialog singleSelectionDialog = SingleSelectionDialog.getInstance(mContext, payWays);
        singleSelectionDialog.show();
        singleSelectionDialog.setOnSelectPayListener(new SingleSelectionDialog.SelectItemListener() {
            @Override
            public void selectItemWay(int pos) {
                LogUtil.i("---" + pos);
                rbDoor.setChecked(true);
                rbDelivery.setChecked(false);
                // For pickup the store's id becomes sendWayType, so any value other than -1 or 1
                // means pickup at that store, and that id is sent with the order.
                updateSendWay("门店自提", data.get(pos).getTitle(), data.get(pos).getId());


            }

            // Cancelling the store dialog reverts the radio buttons to delivery, and recalculates
            // only if delivery was not already the active type.
            @Override
            public void cancelItemWay(int pos) {
                rbDoor.setChecked(false);
                rbDelivery.setChecked(true);
                if (sendWayType != 1) {
                    updateSendWay("送货上门", "", 1);
                }

            }
        });
    }

    /**
     * 抵扣后计算实际支付
     */
    private void updateFinalOrderMoney() {

        // Recomputes the payable total from the stored amounts. Carriage counts only when
        // sendWayType is 1. Example with delivery: goods 50, seckill 10, carriage 5 give a
        // totalCost of 65.
        double carriage = 0;
        if (sendWayType == 1) {
            carriage = totalCarriageNew;
        }

        Double totalCost = ArithUtil.add(ArithUtil.add(totalGoodsCost, totalSeckillGoodsCost), carriage);

        // Points take priority. With availableMoney 3 the total shows 62 in the example above, and
        // the coupon rows are forced to "不可使用优惠券" and -￥0.
        if (availableIntegral > 0) {

            tvCouponOne.setText("不可使用优惠券");
            tvCouponPrice.setText("-￥0");
            selectCouponFlag.setVisibility(View.GONE);

            tvOrderTotalMoney.setText(String.valueOf(ArithUtil.sub(totalCost, availableMoney)));
            tvIntegralPrice.setText("-￥" + availableMoney);

        } else {

            // Coupon path. A coupon of 20 in the example gives 65 − 20 = 45.
            if (totalCouponMoney > 0) {

                tvCouponOne.setText("-￥" + totalCouponMoney);
                tvCouponPrice.setText("-￥" + totalCouponMoney);
                selectCouponFlag.setVisibility(View.VISIBLE);

                // When the coupon reaches or exceeds the discountable goods cost, that part is
                // charged as 0.01. Example: coupon 50 on goods 50, seckill 10 and carriage 5 gives
                // 0.01 + 10 + 5 = 15.01.
                if (totalCouponMoney > totalGoodsCost || totalCouponMoney == totalGoodsCost) {
                    tvOrderTotalMoney.setText(String.valueOf(ArithUtil.add(ArithUtil.add(0.01, totalSeckillGoodsCost), carriage)));
                } else {
                    tvOrderTotalMoney.setText(String.valueOf(ArithUtil.sub(totalCost, totalCouponMoney)));
                }
                tvIntegralPrice.setText("-￥0");

            } else {

                // With neither points nor a coupon the full cost is shown, and the coupon row goes
                // back to showing the usable count.
                tvOrderTotalMoney.setText(String.valueOf(totalCost));

                tvIntegralPrice.setText("-￥0");

                if (!StringUtils.isEmpty(availableCouponIds)) {
                    selectCouponFlag.setVisibility(View.GONE);
                    try {
                        String[] split = availableCouponIds.split(",");
                        tvCouponOne.setText("有" + split.length + "张可用");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    tvCouponOne.setText("无可用");
                }
                tvCouponPrice.setText("-￥0");
                selectCouponFlag.setVisibility(View.GONE);

            }

        }
    }

    /**
     * Switches between pickup and delivery by matching the exact label text; any other label
     * changes nothing. sendWayType is -1 until a choice is made, 1 for delivery, and otherwise a
     * store id. It must be set before updateFinalOrderMoney runs, since that method decides on it
     * whether carriage is included.
     */
    private void updateSendWay(final String strPayWay, String address, int type) {

        LogUtil.i("选择配送方式:" + strPayWay);
        if (strPayWay.equals("门店自提")) {
            //门店自提.
            sendWayType = type;
            tvTotalCarriage.setText("￥0");
            updateFinalOrderMoney();
            // posOrderCarriage is the carriage sent with the order. updateFinalOrderMoney does not
            // read it, so setting it after the recalculation does not change the displayed total.
            posOrderCarriage = 0;
            etDeliveryAddress.setVisibility(View.GONE);
            tvDeliveryAddress.setVisibility(View.VISIBLE);
            tvDeliveryAddress.setText(address);
            leftDeliveryAddress.setText("自提地址：");
            leftDeliveryName.setText("取货人：");


        } else if (strPayWay.equals("送货上门")) {
            //送货上门
            sendWayType = type;
            tvTotalCarriage.setText("￥" + totalCarriageNew);
            updateFinalOrderMoney();
            // Delivery charges the full carriage and shows the editable address field again in
            // place of the store title.
            posOrderCarriage = totalCarriageNew;
            etDeliveryAddress.setVisibility(View.VISIBLE);
            tvDeliveryAddress.setVisibility(View.GONE);
            leftDeliveryAddress.setText("配送地址：");
            leftDeliveryName.setText("收货人：");

        }

    }


    /**
     * 查询积分是否开启.
     */
    private void netIntegralIsOpen() {
        // Shows the loading indicator and asks the server whether points are enabled. onAfter runs
        // after either success or failure, so if the request fails integralIsOpen stays false and
        // the points rows are hidden.
        showLoading();
        OkGo.<String>get(NetUrlV2.QUERY_INTEGRAL_IS_ONPEN)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        IntegralIsOpenBean integralIsOpenBean = new Gson().fromJson(s, IntegralIsOpenBean.class);
                        if (integralIsOpenBean.getErrCode() == 0) {
                            if (integralIsOpenBean.getData() != null) {
                                integralIsOpen = integralIsOpenBean.getData().isFlag();
                            }
                        } else {
                            ToastUtil.showToast(mContext, integralIsOpenBean.getMessage());
                        }
                    }

                    @Override
                    public void onAfter(String s, Exception e) {

                        dismissLoading();
                        setIntegralUi();

                    }
                });
    }

    /**
     * 根据积分是否开启调整UI
     */
    private void setIntegralUi() {

        // When points are off, the discount description link is hidden along with both points
        // rows. When they are on, that link's visibility is left unchanged.
        if (integralIsOpen) {
            llIntegral.setVisibility(View.VISIBLE);
            llIntegralPrice.setVisibility(View.VISIBLE);

        } else {
            llIntegral.setVisibility(View.GONE);
            llIntegralPrice.setVisibility(View.GONE);
            tvDiscountDescription.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.tv_back, R.id.tv_order_toSettle, R.id.tv_discount_description, R.id
            .ll_coupon_one})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_discount_description:
                //优惠说明
                Intent intent = new Intent(this, UserServiceAgreementActivity.class);
                intent.putExtra("TITLE", "优惠说明");
                intent.putExtra("URL", NetUrlV2.INTEGRAL_EXPLAIN);
                startActivity(intent);
                break;
            case R.id.tv_order_toSettle:
                // Checks run in order and stop at the first failure: name, phone present, phone
                // format, delivery type chosen, then the address for delivery or the store title
                // for pickup.
                if (StringUtils.isEmpty(deliveryName.getText().toString())) {
                    ToastUtil.showToast(mContext, "收货人姓名不可为空喔！");
                } else if (StringUtils.isEmpty(deliveryPhone.getText().toString())) {
                    ToastUtil.showToast(mContext, "联系方式不可为空喔！");
                    deliveryPhone.setError("联系方式不可为空喔！");
                } else if (!ValidatorUtil.isMobile(deliveryPhone.getText().toString())) {
                    ToastUtil.showToast(mContext, "请输入正确的手机号！");
                } else if (sendWayType == -1) {
                    //什么都没有选
                    ToastUtil.showToast(mContext, "请选择配送方式喔！");
                } else if (sendWayType == 1 && StringUtils.isEmpty(etDeliveryAddress.getText().toString())) {
                    ToastUtil.showToast(mContext, "配送地址不可为空喔！");
                } else if (sendWayType != -1 && sendWayType != 1 && StringUtils.isEmpty(tvDeliveryAddress.getText().toString())) {
                    ToastUtil.showToast(mContext, "自提地址不可为空喔！");
                } else {
                    //通过验证.
                    tvOrderToSettle.setEnabled(false);
                    //支付
                    toSelectPayWay();


                }

                break;
            case R.id.tv_back:
                // Hides the soft keyboard using the note field before leaving, so it is not left
                // open over the previous screen.
                KeyBoardUtil.closeKeybord(note, mContext);
                finish();
                break;
            case R.id.ll_coupon_one:
                //选择优惠券
                try {
                    // An empty id string shows "no coupons" instead of opening the picker.
                    // Otherwise the picker gets the current id, all usable ids and the order kind
                    // "OrdinaryOrder".
                    if (StringUtils.isEmpty(availableCouponIds) || availableCouponIds.split(",").length <= 0) {
                        ToastUtil.showToast("无可用优惠券");
                    } else {
                        OrderCanUsedCouponsActivity.startIntent(mContext, currentUsedCouponId, availableCouponIds, "OrdinaryOrder");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * 请求下订单的网络
     */
    private void netAddOrder(final int position) {
        // Builds one order line per cart item. Seckill items use the seckill price and the others
        // use the spec price; the line total is count × price, e.g. 3 × 9.9 = 29.7.
        List<AddOrderDetailInfo> detailInfoLists = new ArrayList<>();
        for (int i = 0; i < shoppingCartInfos.size(); i++) {
            ShoppingCartInfo shoppingCartInfo = shoppingCartInfos.get(i);
            Double goodsAllPrice;
            Double goodsPrice;
            if (shoppingCartInfo.getSecKillId() != 0) {
                //秒杀价格
                goodsAllPrice = ArithUtil.mul(Double.parseDouble(String.valueOf(shoppingCartInfo.getCount())), shoppingCartInfo.getSeckill().getPrice());
                goodsPrice = shoppingCartInfo.getSeckill().getPrice();
            } else {
                goodsAllPrice = ArithUtil.mul(Double.parseDouble(String.valueOf(shoppingCartInfo.getCount())), shoppingCartInfo.getGoodsSpec().getPrice());
                goodsPrice = shoppingCartInfo.getGoodsSpec().getPrice();
            }
            AddOrderDetailInfo detailInfos = new AddOrderDetailInfo(shoppingCartInfo.getGoods().getStoreId(), shoppingCartInfo.getGoods().getId(), shoppingCartInfo.getGoods().getName(), shoppingCartInfo.getCount(), goodsPrice, goodsAllPrice, 0.0, shoppingCartInfo.getGoods().getStoreType(), shoppingCartInfo.getGoods().getGoodsType().getGoodsTypeName(), shoppingCartInfo.getGoodsSpec().getSpec(), shoppingCartInfo.getGoods().getLogoUrl(), shoppingCartInfo.getDetailType(), shoppingCartInfo.getSpecId(), shoppingCartInfo.getId(), shoppingCartInfo.getSecKillId());
            detailInfoLists.add(detailInfos);
        }
        // The amount sent as the order total is whatever tvOrderTotalMoney currently shows, so
        // every discount or carriage change must have updated that view first.
        String totalCostMoney = tvOrderTotalMoney.getText().toString().trim();
        String userAddr;
        // The receiver is sent as name, phone and address joined with "+". Delivery uses the typed
        // address and pickup uses the store title.
        if (sendWayType == 1) {
            userAddr = deliveryName.getText().toString() + "+" + deliveryPhone.getText().toString() + "+" + etDeliveryAddress.getText().toString();
        } else {
            userAddr = deliveryName.getText().toString() + "+" + deliveryPhone.getText().toString() + "+" + tvDeliveryAddress.getText().toString();
        }
        // The regex replaces UTF-16 surrogate pairs and lone surrogates (characters outside the
        // Basic Multilingual Plane, such as emoji) in the note with the placeholder "[表情]" before
        // it is sent.
        AddOrderDetail orderDetail = new AddOrderDetail(HemaApplication.userPreference.get("username"), ArithUtil.add(totalGoodsCost, totalSeckillGoodsCost), posOrderCarriage, Double.valueOf(totalCostMoney), userAddr, note.getText().toString().replaceAll("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]", "[表情]"), sendWayType, detailInfoLists, "Android" + PixelUtil.getVersionName(mContext), availableMoney, availableIntegral, totalCouponMoney, salesCouponIntegral, salesCouponGive, currentUsedCouponId);
        LogUtil.i("--提交订单信息--" + orderDetail.toString());
        String orderJson = new Gson().toJson(orderDetail);
        LogUtil.i("orderJson---" + orderJson);
        // position is the pay-way dialog choice, passed on so netService can start the matching
        // payment once the order id comes back.
        netService(orderJson, shoppingCartInfos.get(0).getGoods().getName(), position);


    }


    /**
     * Posts the order JSON. On errCode 0 it reduces the cart badge by the item count and starts
     * the payment for the returned id. On errCode 9 it lists the out-of-stock goods. Any other
     * code shows a mapped error message.
     */
    private void netService(String orderJson, final String name, final int position) {
        showLoading();
        OkGo.<String>post(NetUrlV2.CREATE_ORDER_NEW)
                .tag(mContext)
                .upJson(orderJson)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.i("--订单回调---" + s);
                        final OrderCallBack orderCallBack = new Gson().fromJson(s, OrderCallBack.class);
                        if (orderCallBack.getErrCode() == 0) {

                            // The loading indicator stays visible on this path; the payment
                            // callbacks or netCardPay's onAfter dismiss it.
                            EventBus.getDefault().post(new EventShopCarNum(-orderTotalCount, true));
                            final OrderCallBackInfo data = orderCallBack.getData();
                            if (data != null) {
                                final int id = data.getId();

                                payOrderId = id;
                                LogUtil.i("支付:" + payWay);

                                // Pay-way positions: 0 is WeChat and 1 is Alipay in both branches.
                                // With cards, position 2 and above picks userCardListNew at index
                                // position − 2, e.g. position 3 pays with the second card.
                                if (hasCard == 0) {
                                    //没有卡
                                    if (position == 0) {
                                        //微信
                                        netPay(PayAgent.PayType.WECHATPAY, NetUrlV2.WEIXIN_PAY, payOrderId, 1, name);
                                    } else if (position == 1) {
                                        //支付宝
                                        netPay(PayAgent.PayType.ALIPAY, NetUrlV2.ALI_PAY_FEEDBACK, payOrderId, 0, name);
                                    }
                                } else if (hasCard == 1) {
                                    //有卡
                                    if (position == 0) {
                                        //微信
                                        netPay(PayAgent.PayType.WECHATPAY, NetUrlV2.WEIXIN_PAY, payOrderId, 1, name);
                                    } else if (position == 1) {
                                        //支付宝
                                        netPay(PayAgent.PayType.ALIPAY, NetUrlV2.ALI_PAY_FEEDBACK, payOrderId, 0, name);
                                    } else {
                                        //充值卡支付
                                        netCardPay(payOrderId, userCardListNew.get(position - 2).getCardNo());
                                    }
                                }
                            }

                        } else if (orderCallBack.getErrCode() == 9) {
                            //界面不用消失
                            dismissLoading();
                            //下单返回的错误信息:
                            final OrderCallBackInfo data = orderCallBack.getData();
                            // For errCode 9, only returned lines whose count is 0 are listed as
                            // lacking stock; if none match, showLessOrderDialog shows nothing.
                            List<OrderCallBackDetial> lessOrderDetails = new ArrayList<>();
                            ArrayList<String> lessOrderTitleArr = new ArrayList<>();
                            if (data != null) {
                                List<OrderCallBackDetial> orderDetails = data.getOrderDetails();
                                lessOrderTitleArr.clear();
                                for (int i = 0; i < orderDetails.size(); i++) {
                                    if (orderDetails.get(i).getCount() == 0) {
                                        lessOrderDetails.add(orderDetails.get(i));
                                        lessOrderTitleArr.add(orderDetails.get(i).getGoodsName());
                                    }
                                }
                                //显示商品库存不足的信息.


                                showLessOrderDialog(lessOrderDetails, lessOrderTitleArr);
                            }
                        } else {
                            dismissLoading();
                            ToastUtil.showToast(mContext, Utils.showErrorMessage(orderCallBack.getErrCode()));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        dismissLoading();
                        ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.request_error));
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                    }
                });


    }

    /**
     * 获取卡片后选择支付方式
     */
    private void toSelectPayWay() {
        // The card list is fetched first because the pay-way dialog needs it to decide whether to
        // show card options; the dialog opens in that request's onAfter.
        netUserCardListNew();
        // Runs right after the card request is sent, not after its reply, so the settle button is
        // enabled again while the request is still in progress.
        tvOrderToSettle.setEnabled(true);
    }

    private List<PacketCard> userCardListNew;

    /**
     * 获取用户的卡片信息
     */
    private void netUserCardListNew() {
        // If encryption or JSON building throws, the trace is printed and no request is sent, so
        // the pay-way dialog does not open.
        showLoading();
        try {
            // The username is AES-encrypted by AESCoder before being posted as the only field of
            // the JSON body.
            String username = AESCoder.getInstance().encrypt(HemaApplication.userPreference.get("username"));
            HashMap<String, String> params = new HashMap<>();
            params.put("username", username);
            JSONObject jsonObject = new JSONObject(params);
            OkGo.<String>post(NetUrlV2.GET_CARD_LIST)
                    .tag(mContext)
                    .upJson(jsonObject.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            PacketCardBean packetCardBean = new Gson().fromJson(s, PacketCardBean.class);
                            if (packetCardBean.getErrCode() == 0) {
                                List<PacketCard> packetCards = packetCardBean.getData();
                                userCardListNew = new ArrayList<>();
                                if (packetCards != null) {
                                    for (int i = 0; i < packetCards.size(); i++) {
                                        // Only cards with status 1 are kept; hasCard becomes 1 if
                                        // at least one remains, otherwise 0.
                                        if (packetCards.get(i).getCardStatus() == 1) {
                                            userCardListNew.add(packetCards.get(i));
                                        }
                                    }
                                    if (userCardListNew != null && userCardListNew.size() > 0) {
                                        hasCard = 1;
                                    } else {
                                        hasCard = 0;
                                    }
                                } else {
                                    hasCard = 0;
                                }
                            } else if (packetCardBean.getErrCode() == 7) {
                                hasCard = 0;
                            } else {
                                ToastUtil.showToast(mContext, packetCardBean.getMessage());
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            hasCard = 0;
                        }

                        @Override
                        public void onAfter(String s, Exception e) {
                            super.onAfter(s, e);
                            dismissLoading();
                            // Opens the pay-way dialog after success or failure. If no earlier
                            // call succeeded, userCardListNew is still null when it is passed to
                            // the dialog. The displayed total is passed in as text.
                            orderPayWayDialog = OrderPayWayDialog.getInstance(mContext, userCardListNew, hasCard, tvOrderTotalMoney.getText().toString().trim(), OrderPayActivity.this);
                            orderPayWayDialog.show();

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 充值卡网络
     */
    private void netCardPay(int id, String cardNo) {
        // Pays an order with a stored card by posting the encrypted order id and card number. On
        // errCode 0 it opens the success screen; on any other code it shows the message and opens
        // the order list. Both paths finish this activity.
        try {
            String encryptOrderId = AESCoder.getInstance().encrypt(String.valueOf(id));
            String encryptCardNo = AESCoder.getInstance().encrypt(cardNo);
            HashMap<String, String> params = new HashMap<>();
            params.put("orderId", encryptOrderId);
            params.put("cardNo", encryptCardNo);
            JSONObject jsonObject = new JSONObject(params);
            OkGo.<String>post(NetUrlV2.CZK_PAY)
                    .upJson(jsonObject.toString())
                    .tag(mContext)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            PaySuccessBack paySuccessBack = new Gson().fromJson(s, PaySuccessBack.class);
                            if (paySuccessBack.getErrCode() == 0) {
                                SuccessActV2.startIntent(mContext, 0, "支付完成", "支付成功");
                                finish();
                            } else {
                                ToastUtil.showToast(mContext, paySuccessBack.getMessage());
                                MyOrderActivityV2.startIntent(mContext, 0);
                                finish();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // A network error only shows a toast and leaves the activity open; the
                            // order already exists on the server.
                            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.request_error));
                        }

                        @Override
                        public void onAfter(String s, Exception e) {
                            super.onAfter(s, e);
                            dismissLoading();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 显示库存不足的信息
     *
     * @param lessOrderDetails
     * @param lessOrderTitleArr
     */
    private void showLessOrderDialog(final List<OrderCallBackDetial> lessOrderDetails, ArrayList<String> lessOrderTitleArr) {
        // Shows a plain list of the goods names with a single dismiss button. An empty list
        // produces no dialog.
        String[] lessOrders = (String[]) lessOrderTitleArr.toArray(new String[lessOrderTitleArr.size()]);

        if (lessOrderDetails.size() == 0) {

        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("以下商品库存不足");
            builder.setItems(lessOrders, null);
            builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * 获取用户的卡片
     */
    private void netUserCardList() {
        // Older card flow: fetches cards with status 1 and opens CardSelectDialogue titled for
        // choosing a preferred payment. errCode 7, or a null card list, opens the top-up prompt
        // instead.
        showLoading();
        try {
            String username = AESCoder.getInstance().encrypt(HemaApplication.userPreference.get("username"));
            HashMap<String, String> params = new HashMap<>();
            params.put("username", username);
            JSONObject jsonObject = new JSONObject(params);
            OkGo.<String>post(NetUrlV2.GET_CARD_LIST)
                    .tag(mContext)
                    .upJson(jsonObject.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            PacketCardBean packetCardBean = new Gson().fromJson(s, PacketCardBean.class);
                            if (packetCardBean.getErrCode() == 0) {
                                List<PacketCard> packetCards = packetCardBean.getData();
                                canUseCards = new ArrayList<>();
                                if (packetCards != null) {
                                    for (int i = 0; i < packetCards.size(); i++) {
                                        if (packetCards.get(i).getCardStatus() == 1) {
                                            canUseCards.add(packetCards.get(i));
                                        }
                                    }
                                    if (canUseCards != null) {
                                        // The dialog reports a tapped card back through
                                        // onRvItemClick(int), which checks its balance against the
                                        // displayed total.
                                        cardSelectDialogue = new CardSelectDialogue(canUseCards, mContext, OrderPayActivity.this);
                                        cardSelectDialogue.setTitle("选择优先付款方式");
                                        cardSelectDialogue.showMsg();
                                        cardSelectDialogue.show();
                                        cardSelectDialogue.setOnCloseClickListener(new CardSelectDialogue.OnCloseClickListener() {
                                            @Override
                                            public void onClose() {
                                                if (payWay == 0) {

                                                } else if (payWay == 1) {

                                                }
                                            }
                                        });
                                    } else {
                                        showNoCardDialog();
                                    }

                                } else {
                                    //显示充值提示
                                    showNoCardDialog();

                                }


                            } else if (packetCardBean.getErrCode() == 7) {
                                //显示充值提示
                                showNoCardDialog();
                            } else {
                                ToastUtil.showToast(mContext, packetCardBean.getMessage());
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            ToastUtil.showToast(mContext, getResources().getString(R.string.request_error));
                        }

                        @Override
                        public void onAfter(String s, Exception e) {
                            super.onAfter(s, e);
                            dismissLoading();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 显示没有卡的提示框，是否充值
     */
    private void showNoCardDialog() {
        // Prompt shown when there is no usable card. The second button opens MyPacketActivity for
        // top-up, and both buttons close the prompt.
        final RemindDialog remindDialog = new RemindDialog(getResources().getString(R.string.no_hmzf_title), getResources().getString(R.string.no_hmzf_content), mContext, 2, tvBack);
        remindDialog.setFirstButtonText(getResources().getString(R.string.no_hmzf_left_btn));
        remindDialog.setSecondButtonText(getResources().getString(R.string.no_hmzf_right_btn));
        remindDialog.show();
        remindDialog.setOnButtonClickListener(new RemindDialog.ButtonClickListener() {
            @Override
            public void onFirstButtonClick() {
                remindDialog.dismiss();
            }

            @Override
            public void onSecondButtonClick() {
                //跳转充值中心.
                startActivity(new Intent(OrderPayActivity.this, MyPacketActivity.class));
                remindDialog.dismiss();
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning points on first drops any coupon and redraws without it, then asks the server
        // how many points can be used; the total changes again when that reply arrives.
        if (isChecked) {
            //使用积分抵扣
            totalCouponMoney = 0;
            currentUsedCouponId = null;
            updateFinalOrderMoney();
            netUsableIntegral();
        } else {
            // Turning points off zeroes the points amounts and restores the usable coupon count.
            // When there are no coupon ids at all, the coupon amount and id are cleared as well.
            availableMoney = 0;
            availableIntegral = 0;
            tvSettingIntegral.setText("使用河马积分");
            updateFinalOrderMoney();
            if (!StringUtils.isEmpty(availableCouponIds)) {
                try {
                    String[] split = availableCouponIds.split(",");
                    tvCouponOne.setText("有" + split.length + "张可用");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                tvCouponOne.setText("无可用");
                totalCouponMoney = 0;
                currentUsedCouponId = null;
            }


        }
    }


    /**
     * 获取可使用的积分
     */
    private void netUsableIntegral() {
        // GET for the points and money deductible against a price of totalGoodsCost minus
        // seckillGoodsCost, e.g. 50 − 10 = 40.
        showLoading();
        OkGo.<String>get(NetUrlV2.QUERY_INTEGRAL_BY_MONEY)
                .tag(mContext)
                .params("username", HemaApplication.userPreference.get("username"), new boolean[0])
                .params("price", ArithUtil.sub(totalGoodsCost, seckillGoodsCost), new
                        boolean[0])
                .params("detial", "", new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        DeductibleIntegralBean deductibleIntegralBean = new Gson().fromJson(s, DeductibleIntegralBean.class);
                        if (deductibleIntegralBean.getErrCode() == 0) {
                            if (deductibleIntegralBean.getData() != null) {
                                // Zero points means nothing can be deducted. The server's message
                                // is shown, the switch is disabled and the total is redrawn
                                // without points.
                                if (deductibleIntegralBean.getData().getPoints() == 0) {
                                    ToastUtil.showToast(deductibleIntegralBean.getData().getMessage());
                                    tvSettingIntegral.setText(deductibleIntegralBean.getData().getMessage());
                                    switchCompat.setEnabled(false);
                                    availableMoney = 0;
                                    availableIntegral = 0;
                                    updateFinalOrderMoney();
                                } else {
                                    switchCompat.setEnabled(true);
                                    // Stores the points to spend and their money value, e.g.
                                    // "可用积分300抵扣3.0元", and redraws the total with that deduction.
                                    availableIntegral = deductibleIntegralBean.getData().getPoints();
                                    availableMoney = deductibleIntegralBean.getData().getDeductible_amount();
                                    tvSettingIntegral.setText("可用积分" + availableIntegral + "抵扣" + availableMoney + "元");
                                    updateFinalOrderMoney();
                                }
                            }
                        } else {
                            ToastUtil.showToast(mContext, deductibleIntegralBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showToast(mContext, getResources().getString(R.string.request_error));
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        dismissLoading();
                    }
                });

    }

    /**
     * 更新最终支付
     *
     * @param isUseIntegral
     * @param availableMoney
     */
    private void updatePayMoney(boolean isUseIntegral, double availableMoney) {
        // Takes the amount after the first "￥" in planPay as the base cost, e.g. "￥30.5" gives
        // 30.5. With points worth 2, finalPay shows ￥28.5 and the total view shows 28.5.
        if (isUseIntegral) {
            tvIntegralPrice.setText("-￥" + availableMoney);
            String playCost = planPay.getText().toString().substring(planPay.getText().toString().indexOf("￥") + 1);
            finalPay.setText("￥" + ArithUtil.sub(Double.valueOf(playCost), availableMoney));
            tvOrderTotalMoney.setText(String.valueOf(ArithUtil.sub(Double.valueOf(playCost), availableMoney)));

        } else {
            tvIntegralPrice.setText("-￥" + 0);
            String playCost = planPay.getText().toString().substring(planPay.getText().toString().indexOf("￥") + 1);
            finalPay.setText("￥" + playCost);
            tvOrderTotalMoney.setText(playCost);

        }


    }


    /**
     * 网络支付
     */
    private void netPay(PayAgent.PayType type, String reUrl, final long id, final int payWay, String storeName) {
        // Starts a WeChat or Alipay payment through PayAgent for the order id. The price is taken
        // from the displayed total and converted by EnvironmentConfigValues.money, and the first
        // goods name becomes the subject.
        LogUtil.i(tvOrderTotalMoney.getText().toString().trim());
        PayAgent agent = PayAgent.getInstance();
        PayInfo info = new PayInfo();
        info.setBody("河马部落");
        info.setNotifyUrl(reUrl);
        info.setSubject(storeName);
        info.setPrice(EnvironmentConfigValues.money(tvOrderTotalMoney.getText().toString().trim()));
        info.setNotifyIp("127.0.0.1");

        info.setOrderNo(String.valueOf(id));
        agent.pay(this, type, info, new PayListener() {
            @Override
            public void onPaySuccess(PayAgent.PayType payType, final Object msg) {
                dismissLoading();
                // This payWay parameter (0 for Alipay, 1 for WeChat) hides the field of the same
                // name. Alipay success goes through server confirmation in alPaySuccess, while
                // WeChat success opens the success screen at once.
                if (payWay == 0) {
                    alPaySuccess(id, msg);
                } else if (payWay == 1) {
                    //微信支付成功.直接显示支付成功.
                    SuccessActV2.startIntent(mContext, 0, "支付完成", "支付成功");
                    finish();
                }
            }

            @Override
            public void onPayFail(PayAgent.PayType payType, int code, String msg) {
                // On failure the order stays unpaid, so the user is sent to the order list before
                // this screen closes.
                LogUtil.i(payType.toString() + "----" + msg + "-----" + code);
                dismissLoading();
                ToastUtil.showToast(mContext, "支付失败");
                MyOrderActivityV2.startIntent(mContext, 0);
                finish();
            }
        });

    }


    /**
     * 支付宝支付之后，返回支付结果.
     *
     * @param oderId
     * @param msg
     */
    private void alPaySuccess(long oderId, final Object msg) {
        showLoading();
        // The Alipay success payload is a Message whose obj is the raw result string, wrapped in
        // PayResult.
        Message message = (Message) msg;
        PayResult payResult = new PayResult((String) message.obj);
        LogUtil.i("支付宝支付:" + payResult.toString());
        // The result is split into key/value pairs on "&" and "="; total_fee has its quotes
        // stripped, e.g. "\"0.01\"" gives 0.01, and stays 0 if the key is missing.
        Map<String, String> result = Utils.parse(payResult.getResult(), "&", "=");
        double totalFeeString = 0;
        if (result.containsKey("total_fee")) {
            totalFeeString = Double.parseDouble(StringUtils.strip(result.get("total_fee"), "\""));
        }
        OkGo.<String>post(NetUrlV2.ALI_PAY_CLIENT)
                .tag(mContext)
                .upJson(new Gson().toJson(new PaySuccessInfo(oderId, 1, totalFeeString)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        dismissLoading();
                        PaySuccessBack paySuccessBack = new Gson().fromJson(s, PaySuccessBack.class);
                        // Only errCode 0 leaves the screen. Other codes show a mapped message and
                        // keep the activity open.
                        if (paySuccessBack.getErrCode() == 0) {
                            SuccessActV2.startIntent(mContext, 0, "支付完成", "支付成功");
                            finish();
                        } else {
                            ToastUtil.showToast(mContext, Utils.showErrorMessage(paySuccessBack.getErrCode()));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        dismissLoading();
                        ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.request_error));
                    }
                });
    }

    /**
     * Opens this screen with a cart JSON that setDefaultUiNew parses as a ShoppingCartBean.
     */
    public static void startIntent(Context context, String json) {
        Intent intent = new Intent(context, OrderPayActivity.class);
        intent.putExtra("SETTLE_PAY", json);
        context.startActivity(intent);
    }

    @Override
    public void onRvItemClick(int pos) {
        // Card-list dialog click: the card covers the order when recharge plus balance is at least
        // the displayed total. Example: 20 + 15 = 35 covers a total of 30, but a total of 40 opens
        // the low-balance prompt.
        cardSelectDialogue.disMiss();
        packetCard = canUseCards.get(pos);
        Double balanceMoney = ArithUtil.add(Double.valueOf(String.valueOf(packetCard.getRechargeMoney())), Double.valueOf(String.valueOf(packetCard.getBalanceMoney())));
        if (Double.valueOf(tvOrderTotalMoney.getText().toString().trim()) > balanceMoney) {
            showNoMoneyDialog();
        } else {
            // Marks the card as the chosen way with the value 4; the only other reader of payWay
            // is the close callback of the card dialog.
            payWay = 4;
        }
    }

    /**
     * 余额不足
     */
    private void showNoMoneyDialog() {
        final RemindDialog remindDialog = new RemindDialog(getResources().getString(R.string.no_hmzf_title), getResources().getString(R.string.no_enoughMoney_content), mContext, 2, tvBack);
        remindDialog.setFirstButtonText(getResources().getString(R.string.no_enoughMoney_left_btn));
        remindDialog.setSecondButtonText(getResources().getString(R.string.no_enoughMoney_right_btn));
        remindDialog.show();
        remindDialog.setOnButtonClickListener(new RemindDialog.ButtonClickListener() {
            @Override
            public void onFirstButtonClick() {
                remindDialog.dismiss();
            }

            @Override
            public void onSecondButtonClick() {
                //跳转充值中心.
                startActivity(new Intent(OrderPayActivity.this, MyPacketActivity.class));
                remindDialog.dismiss();
            }
        });
    }

    @Override
    public void onRvItemClick(int position, int hasCard) {
        // Pay-way dialog click. Without cards, position 2 is the top-up entry. With cards, a
        // position above 1 is a card and is checked for balance before the order is placed. Every
        // other position goes straight to netAddOrder as WeChat or Alipay.
        orderPayWayDialog.dismiss();
        if (hasCard == 0 && position == 2) {//没有卡的情况下
            //没有卡，显示充值提示
            showNoCardDialog();
        } else if (hasCard == 1 && position > 1) {
            // The card at position − 2 must cover the displayed total with recharge plus balance,
            // e.g. 10 + 5 = 15 against a total of 18 shows the low-balance prompt and no order is
            // created.
            Double cardMoney = ArithUtil.add(Double.valueOf(String.valueOf(userCardListNew.get(position - 2).getRechargeMoney())), Double.valueOf(String.valueOf(userCardListNew.get(position - 2).getBalanceMoney())));
            Double finalCost = Double.valueOf(tvOrderTotalMoney.getText().toString().trim());
            if (finalCost > cardMoney) {
                //显示充值提示
                showNoMoneyDialog();
            } else {
                netAddOrder(position);
            }

        } else {
            //微信或支付宝支付
            netAddOrder(position);

        }
    }

    /**
     * 选择了优惠券之后.
     *
     * @param eventSelectCoupon
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCoupon(EventSelectCoupon eventSelectCoupon) {
        //接收到了优惠券
        currentUsedCouponId = eventSelectCoupon.getId();
        // The coupon price arrives as text and is parsed and rounded to two decimals. A zero price
        // clears the coupon id, which turns the selection off.
        totalCouponMoney = ArithUtil.doubleFormatTwo(Double.valueOf(eventSelectCoupon.getPrice()));
        if (totalCouponMoney == 0) {
            currentUsedCouponId = null;
        } else {
            // A real coupon switches points off. If the switch was on, its listener runs inside
            // setChecked and resets the points state; the fields are then zeroed here too, so they
            // are cleared even if the switch was already off.
            switchCompat.setChecked(false);
            availableMoney = 0;
            availableIntegral = 0;
            tvSettingIntegral.setText("使用河马积分");
        }
        updateFinalOrderMoney();
    }

}
