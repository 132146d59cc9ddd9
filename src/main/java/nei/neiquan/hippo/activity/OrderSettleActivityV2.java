/*
 * Runs a checkout screen: it fills an order summary from one of four entry paths, lets the user
 * pick WeChat Pay or Alipay and home delivery or a pickup store, checks the form, creates the
 * order on the server and hands it to a payment agent. updateSendWay alone sets sendWayType, the
 * shipping fee and the shown totals, which toPay later reads back from the TextViews. Group-buy
 * orders go through tuanGouPay and addTuanGou, the rest through toPay and netService; both end in
 * netPay, whose Alipay success path reports the paid amount before the success screen opens.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.AddOrderDetail;
import nei.neiquan.hippo.bean.AddOrderDetailInfo;
import nei.neiquan.hippo.bean.AddTuanGou;
import nei.neiquan.hippo.bean.AddTuanGouInfo;
import nei.neiquan.hippo.bean.OrderCallBack;
import nei.neiquan.hippo.bean.OrderCallBackDetial;
import nei.neiquan.hippo.bean.OrderCallBackInfo;
import nei.neiquan.hippo.bean.OrderGoodsInfo;
import nei.neiquan.hippo.bean.PaySuccessBack;
import nei.neiquan.hippo.bean.PaySuccessInfo;
import nei.neiquan.hippo.bean.SeckillBean;
import nei.neiquan.hippo.bean.ShoppingCartBean;
import nei.neiquan.hippo.bean.StoreAddressListBean;
import nei.neiquan.hippo.bean.StoreAddressListInfo;
import nei.neiquan.hippo.bean.TuanGouBean;
import nei.neiquan.hippo.bean.TuanGouInfo;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.dialog.SendWayDialog;
import nei.neiquan.hippo.customview.dialog.SingleSelectionDialog;
import nei.neiquan.hippo.netpay.pay.alipay.PayResult;
import nei.neiquan.hippo.netpay.pay.com.PayAgent;
import nei.neiquan.hippo.netpay.pay.com.PayInfo;
import nei.neiquan.hippo.netpay.pay.com.PayListener;
import nei.neiquan.hippo.sql.ShoppingCartManager;
import nei.neiquan.hippo.utils.ArithUtil;
import nei.neiquan.hippo.utils.EnvironmentConfigValues;
import nei.neiquan.hippo.utils.GlideUtil;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.PixelUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.ValidatorUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class OrderSettleActivityV2 extends BaseActivityV2 {


    /**
     * Keys into the HARVEST_ADDRESS preferences file, written by saveUserAddressInfo and read back
     * in loadData to prefill the form on the next checkout.
     */
    private static final String USER_NAME = "user_name";
    private static final String USER_PHONE = "user_phone";
    private static final String USER_ADDRESS = "user_address";
    private static final String HARVEST_ADDRESS = "harvest_address";
    /**
     * Intent extra holding the JSON of a seckill, group-buy or normal order; the three extras
     * below serve only the cart entry path.
     */
    private static final String INTENT_TO_SETTLE = "intent_to_settle";

    /**
     * Read with a default of -1, so an intent from the cart overload of startIntent, which never
     * sets it, falls into the cart branch of loadData.
     */
    private static final String INTENT_TO_TYPE = "intent_to_type";

    private static final String INTENT_TO_SETTLE_TOTAL_GOODS_COST = "intent_to_settle_total_goods_cost";
    private static final String INTENT_TO_SETTLE_TOTAL_CARRIAGE_COST = "intent_to_settle_total_carriage_cost";
    private static final String INTENT_TO_SETTLE_ORDER_INFO = "intent_to_settle_order_info";
    /**
     * Goods subtotal kept as a string; updateSendWay parses it with Double.parseDouble, so it must
     * hold a plain number by the time a send way is picked.
     */
    private String totalGoodsCost;
    private String totalCarriage;
    /**
     * Items sent to the server in toPay; the first entry fills the summary header and its name
     * becomes the payment subject.
     */
    private List<OrderGoodsInfo> totalGoodsInfo;
    private SendWayDialog sendWayDialog;//配送方式
    private int sendWayType = -1;  //-1未选择，1-送货上门，其他为自提门店id
    /**
     * Shipping fee as sent with the order: "0" for pickup or before any choice, totalCarriage once
     * delivery is chosen.
     */
    private String posOrderCarrage = "0";
    /**
     * 0 means WeChat Pay and 1 means Alipay; netPay takes its own payWay argument with the
     * opposite coding.
     */
    private int payWay = 0;//默认为微信支付

    /**
     * Any other value, the -1 default included, is treated as a checkout from the shopping cart.
     */
    private int intentType; //0秒杀跳转过来 1团购跳转过来 2普通商品跳转过来

    /**
     * Private preferences file named by HARVEST_ADDRESS; edit is created once in findView and
     * reused by saveUserAddressInfo.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor edit;


    @BindView(R.id.delivery_name)
    EditText deliveryName;
    @BindView(R.id.delivery_phone)
    EditText deliveryPhone;

    @BindView(R.id.tv_order_toSettle)
    TextView tvOrderToSettle;
    @BindView(R.id.toGoodsDetail)
    RelativeLayout toGoodsDetail;
    @BindView(R.id.tv_delivery_address)
    TextView tvDeliveryAddress;
    @BindView(R.id.et_delivery_address)
    EditText etDeliveryAddress;

    @BindView(R.id.et_remarks)
    EditText etRemarks;
    @BindView(R.id.iv_goodsImg)
    ImageView ivGoodsImg;
    @BindView(R.id.tv_goodsName)
    TextView tvGoodsName;
    @BindView(R.id.tv_goodsDes)
    TextView tvGoodsDes;
    @BindView(R.id.tv_goodsNum)
    TextView tvGoodsNum;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.left_delivery_name)
    TextView leftDeliveName;
    @BindView(R.id.left_delivery_address)
    TextView leftDeliverAddress;
    @BindView(R.id.rg_send_way)
    RadioGroup rgSendWay;
    private String salesCouponGive;
    private TuanGouBean tuanGouBean;
    private String salesCouponId;
    private int salesCouponIntegral;
    private double salesCouponMoney;
    @BindView(R.id.rb_wx)
    RadioButton rbWx;
    @BindView(R.id.rb_zfb)
    RadioButton rbZfb;
    @BindView(R.id.rg_pay)
    RadioGroup rgPay;
    private TuanGouInfo tuanGouBeanData;
    @BindView(R.id.tv_order_sendWay)
    TextView tvOrderSendWay;
    @BindView(R.id.ll_order_sendWay)
    LinearLayout llOrderSendWay;
    @BindView(R.id.tv_order_sendDate)
    TextView tvOrderSendDate;
    @BindView(R.id.ll_order_sendDate)
    LinearLayout llOrderSendDate;
    @BindView(R.id.tv_order_sendMoney)
    TextView tvOrderSendMoney;
    @BindView(R.id.tv_order_goodsTotalMoney)
    TextView tvOrderGoodsTotalMoney;
    @BindView(R.id.tv_ll_order_score)
    TextView tvLlOrderScore;
    @BindView(R.id.iv_into)
    ImageView ivInto;
    @BindView(R.id.ll_order_score)
    LinearLayout llOrderScore;
    @BindView(R.id.tv_order_totalMoney)
    TextView tvOrderTotalMoney;
    @BindView(R.id.tv_pay_remind)
    TextView payRemind;
    @BindView(R.id.rb_delivery)
    RadioButton rbDelivery;
    @BindView(R.id.rb_door)
    RadioButton rbDoor;

    @Override
    protected int getLayoutId() {
        return R.layout.me_act_order_pay_v2;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Sets a white status bar with dark icons and makes the layout fit the system windows.
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init();

    }

    @Override
    protected void findView() {
        tvTitle.setText("订单结算");
        tvRight.setVisibility(View.GONE);
        // The editor must exist before toPay runs, since saveUserAddressInfo writes through it
        // without creating one.
        sp = getSharedPreferences(HARVEST_ADDRESS, MODE_PRIVATE);
        edit = sp.edit();
        // The delivery-time notice stays hidden unless the user preference holds a non-empty text,
        // which is then shown as is.
        if (StringUtils.isEmpty(HemaApplication.userPreference.get("DELIVERY_TIME"))) {
            payRemind.setVisibility(View.GONE);
        } else {
            payRemind.setVisibility(View.VISIBLE);
            payRemind.setText(HemaApplication.userPreference.get("DELIVERY_TIME"));
        }

    }

    @Override
    protected void loadData() {
        String userName = sp.getString(USER_NAME, null);
        String userPhone = sp.getString(USER_PHONE, null);
        String userAddress = sp.getString(USER_ADDRESS, null);
        // The saved contact is used only when all three values are non-empty; otherwise the
        // profile fields are used, with the address built from four parts joined by "-", e.g. "A",
        // "3", "2", "501" gives "A-3-2-501".
        if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(userPhone) || StringUtils.isEmpty(userAddress)) {
            deliveryName.setText(HemaApplication.userPreference.get("nickName"));
            deliveryPhone.setText(HemaApplication.userPreference.get("username"));
            etDeliveryAddress.setText(HemaApplication.userPreference.get("communityString") + "-"
                    + HemaApplication.userPreference.get("buildingNum") + "-"
                    + HemaApplication.userPreference.get("unitNum") + "-"
                    + HemaApplication.userPreference.get("houseName"));
        } else {
            deliveryName.setText(sp.getString(USER_NAME, null));
            deliveryPhone.setText(sp.getString(USER_PHONE, null));
            etDeliveryAddress.setText(sp.getString(USER_ADDRESS, null));
        }
        String json = getIntent().getStringExtra(INTENT_TO_SETTLE);
        // Chooses how the JSON extra is parsed; each branch must set totalGoodsCost and
        // totalGoodsInfo, which updateSendWay and toPay rely on.
        intentType = getIntent().getIntExtra(INTENT_TO_TYPE, -1);
        LogUtil.i("跳转过来的:" + json);
        if (intentType == 0) {
            //秒杀
            setSeckillDefault(json);
        } else if (intentType == 1) {
            //拼团
            setTuangouDefault(json);
        } else if (intentType == 2) {
            //普通
            setDefaultUINew(json);
        } else {
            //购物车跳转
            totalGoodsCost = getIntent().getStringExtra(INTENT_TO_SETTLE_TOTAL_GOODS_COST);
            // Carriage must parse as a number, because choosing home delivery adds it to the goods
            // total.
            totalCarriage = getIntent().getStringExtra(INTENT_TO_SETTLE_TOTAL_CARRIAGE_COST);
            totalGoodsInfo = (List<OrderGoodsInfo>) getIntent().getSerializableExtra(INTENT_TO_SETTLE_ORDER_INFO);
            LogUtil.i("----商品总价钱:" + totalGoodsCost + "-------配送总费用:" + totalCarriage);
            // Needs a non-empty list, since the header is filled from element 0.
            setDefaultUI(totalGoodsInfo.get(0).getLogoUrl(), totalGoodsInfo.get(0).getName(), totalGoodsInfo.get(0).getDescription(), totalGoodsInfo.get(0).getOrderNum());
        }

        // Every change stores the chosen channel in payWay and highlights only that button; an
        // unknown id falls back to WeChat Pay.
        rgPay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtil.i("支付方式:" + payWay);
                if (checkedId == rbWx.getId()) {
                    payWay = 0;
                    LogUtil.i("微信支付:" + payWay);
                    rbWx.setTextColor(mContext.getResources().getColor(R.color.wx_color));
                    rbZfb.setTextColor(mContext.getResources().getColor(R.color.color_999));
                } else if (checkedId == rbZfb.getId()) {
                    payWay = 1;
                    LogUtil.i("支付宝支付:" + payWay);
                    rbWx.setTextColor(mContext.getResources().getColor(R.color.color_999));
                    rbZfb.setTextColor(mContext.getResources().getColor(R.color.zfb_color));
                } else {
                    payWay = 0;
                    rbWx.setTextColor(mContext.getResources().getColor(R.color.wx_color));
                    rbZfb.setTextColor(mContext.getResources().getColor(R.color.color_999));
                }
            }
        });

        // Home delivery needs no server data, so it goes straight to updateSendWay with type 1 and
        // an empty address.
        rbDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSendWay("送货上门", "", 1);
            }
        });
        // Pickup first loads the store list; sendWayType changes only once a store is picked in
        // the dialog.
        rbDoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netDoorList();
            }
        });
    }


    /**
     * Asks for the pickup stores of the user's community; the dialog opens only when errCode is 0
     * and data is non-null, and onAfter hides the loading view after success and failure alike.
     */
    private void netDoorList() {
        showLoading();
        ((GetRequest) OkGo.get(NetUrlV2.QUERY_DOOR_ADDRESS_LIST)
                .tag(mContext)
                .params("community_id", HemaApplication.userPreference.getInt("communityId"))
                .params("list", "")
        ).execute(new StringCallback() {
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

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                dismissLoading();
            }
        });
    }

    private void showStoreAddressDialog(final List<StoreAddressListInfo> data) {

        // Titles are collected in the same order as data, so the index the dialog returns points
        // straight back into data for the store id.
        ArrayList<String> addressList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            addressList.add(data.get(i).getTitle());
        }
        final String[] strArr = (String[]) addressList.toArray(new String[addressList.size()]);
        SingleSelectionDialog singleSelectionDialog = SingleSelectionDialog.getInstance(mContext, strArr);
        singleSelectionDialog.show();
        singleSelectionDialog.setOnSelectPayListener(new SingleSelectionDialog.SelectItemListener() {
            @Override
            public void selectItemWay(int pos) {
                LogUtil.i("---" + pos);
                // The store id becomes sendWayType, which is why any value other than -1 and 1
                // stands for a pickup store.
                updateSendWay("门店自提", data.get(pos).getTitle(), data.get(pos).getId());
            }

            // Closing the dialog switches the radio back only when home delivery was the last
            // choice; otherwise sendWayType keeps its old value while the pickup button stays
            // checked.
            @Override
            public void cancelItemWay(int pos) {
                if (sendWayType == 1) {
                    rbDoor.setChecked(false);
                    rbDelivery.setChecked(true);
                }
            }
        });
    }


    private void setDefaultUINew(String json) {
        ShoppingCartBean shoppingCartBean = new Gson().fromJson(json, ShoppingCartBean.class);
        shoppingCartBean.getCarriage();
        shoppingCartBean.getData();


    }

    /**
     * Group-buy entry: the subtotal comes from the bean's total, carriage from the group data, and
     * a one-item list is built so toPay and GoodsActivityV2 have goods to work with.
     */
    private void setTuangouDefault(String json) {
        tuanGouBean = new Gson().fromJson(json, TuanGouBean.class);
        totalGoodsCost = tuanGouBean.getTotal();
        tuanGouBeanData = tuanGouBean.getData();
        totalCarriage = String.valueOf(tuanGouBean.getData().getCarriagePrice());

        // The item is built with a count of 1, while the header below shows the share count.
        OrderGoodsInfo goodsInfo = new OrderGoodsInfo(tuanGouBeanData.getGroupName(),
                tuanGouBeanData.getCoverImg(), 1, tuanGouBeanData.getDescription(),
                tuanGouBeanData.getCurrentPrice());
        totalGoodsInfo = new ArrayList<>();
        totalGoodsInfo.add(goodsInfo);

        setDefaultUI(tuanGouBeanData.getCoverImg(),
                tuanGouBeanData.getGroupName(),
                tuanGouBeanData.getDescription(),
                Integer.parseInt(tuanGouBean.getShare()));
    }

    /**
     * Seckill entry: the single goods item from the JSON is given the share count, the carriage
     * and the seckill price before it becomes the only entry of totalGoodsInfo.
     */
    private void setSeckillDefault(String json) {
        SeckillBean seckillBean = new Gson().fromJson(json, SeckillBean.class);
        totalGoodsCost = seckillBean.getTotal();
        totalCarriage = seckillBean.getCarriage();
        OrderGoodsInfo goodsInfo = seckillBean.getData();
        goodsInfo.setOrderNum(Integer.parseInt(seckillBean.getShare()));//秒杀数量
        // The carriage string must parse as a double; a null or non-numeric value throws here.
        goodsInfo.setGoodCarriage(Double.parseDouble(totalCarriage));//运费
        // The seckill price replaces the item price, so toPay bills each unit at that price.
        goodsInfo.setPrice(seckillBean.getKillprice());
        LogUtil.i("goodInfo:" + goodsInfo.toString());
        totalGoodsInfo = new ArrayList<>();
        totalGoodsInfo.add(goodsInfo);
        setDefaultUI(goodsInfo.getLogoUrl(), goodsInfo.getName(),
                goodsInfo.getDescription(), Integer.parseInt(seckillBean.getShare()));
    }

    /**
     * Fills the header from the first item; both totals start at the goods subtotal without
     * carriage until a send way is picked.
     */
    private void setDefaultUI(String firstGoodsUrl, String firstGoodsName, String firstGoodsDes, int firstOrderNum) {
        // toPay recovers the subtotal by cutting this text after the "￥" sign, so the prefix and
        // the number must stay in this form.
        tvOrderGoodsTotalMoney.setText("￥" + totalGoodsCost);
        // Unlike the line above this has no currency sign, because toPay and netPay parse it
        // directly as the amount due.
        tvOrderTotalMoney.setText(totalGoodsCost);
        tvOrderToSettle.setText("去结算");
        if (firstGoodsUrl != null) {
            GlideUtil.glideCropImg(mContext, firstGoodsUrl, ivGoodsImg);
        }
        tvGoodsName.setText(firstGoodsName);
        tvGoodsDes.setText(firstGoodsDes);
        tvGoodsNum.setText("×" + firstOrderNum);
    }

    @OnClick({R.id.tv_order_toSettle, R.id.toGoodsDetail, R.id.tv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_order_toSettle:
                // Checks run in order and only the first failure is shown: name, phone present,
                // phone format, send way chosen, then the address that matches the send way.
                if (StringUtils.isEmpty(deliveryName.getText().toString())) {
                    ToastUtil.showToast(mContext, "收货人姓名不可为空喔！");
                } else if (StringUtils.isEmpty(deliveryPhone.getText().toString())) {
                    ToastUtil.showToast(mContext, "联系方式不可为空喔！");
                    deliveryPhone.setError("联系方式不可为空喔！");

                } else if (!ValidatorUtil.isMobile(deliveryPhone.getText().toString())) {
                    ToastUtil.showToast(mContext, "请输入正确的手机号！");
                } else if (sendWayType == -1) {
                    ToastUtil.showToast(mContext, "请选择配送方式喔！");
                } else if (sendWayType == 1 && StringUtils.isEmpty(etDeliveryAddress.getText().toString())) {
                    ToastUtil.showToast(mContext, "配送地址不可为空喔！");
                } else if (!(sendWayType == -1 || sendWayType == 1) && StringUtils.isEmpty(tvDeliveryAddress.getText().toString())) {
                    ToastUtil.showToast(mContext, "自提地址不可为空喔！");

                } else {
                    // Disabling the button blocks a second submission; onAfter of addTuanGou or
                    // netService turns it back on when the request ends.
                    tvOrderToSettle.setEnabled(false);
                    if (intentType == 1) {
                        tuanGouPay();
                    } else {
                        toPay();
                    }
                    // Posted right after the request starts, not after it succeeds, so subscribers
                    // are told even if creating the order later fails.
                    EventBus.getDefault().post("");
                }
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.toGoodsDetail:
                // Opens the goods list for the items on this order, using the same list that will
                // be submitted.
                GoodsActivityV2.startIntent(mContext, totalGoodsInfo, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the group-buy order from the stored group data plus the form fields and passes its
     * JSON to addTuanGou.
     */
    private void tuanGouPay() {
        String userAddr;
        // Delivery uses the editable address; any other send way uses the chosen store title from
        // the pickup TextView.
        if (sendWayType == 1) {
            userAddr = etDeliveryAddress.getText().toString();
        } else {
            userAddr = tvDeliveryAddress.getText().toString();
        }
        // getEndPayTime is in minutes and is turned into milliseconds past the end time, e.g. 30
        // minutes adds 1,800,000 ms; the L suffix keeps the product in long arithmetic.
        long endPayTime = tuanGouBeanData.getEndTime() + tuanGouBeanData.getEndPayTime() * 60000L;
        LogUtil.i(tuanGouBeanData.getEndTime() + "----------" + tuanGouBeanData.getEndPayTime() * 60000L);
        TuanGouInfo tuanInfo = new TuanGouInfo(tuanGouBeanData.getId(), tuanGouBeanData.getCommunityId(),
                tuanGouBeanData.getGroupName(),
                tuanGouBeanData.getGoodsId(),
                tuanGouBeanData.getGoodsName(),
                tuanGouBeanData.getCurrentPrice(),
                tuanGouBeanData.getCarriagePrice(),
                tuanGouBeanData.getGoodsSpec(),
                Integer.parseInt(tuanGouBean.getShare()),
                HemaApplication.userPreference.get("username"),
                deliveryName.getText().toString(),
                deliveryPhone.getText().toString(), userAddr,
                tuanGouBeanData.getDeliveryTime(),
                endPayTime,
                tuanGouBeanData.getEndTime(),
                tuanGouBeanData.getCoverImg(),
                etRemarks.getText().toString(),
                "",
                sendWayType
        );
        String orderJson = new Gson().toJson(tuanInfo);
        addTuanGou(orderJson, tuanGouBeanData.getGroupName());
    }

    //创建拼团
    private void addTuanGou(String orderJson, final String groupName) {
        // Creates the group-buy order; on errCode 0 the returned id becomes the payment order
        // number and the loading view stays up until the payment result arrives.
        showLoading();
        ((PostRequest) OkGo.post(NetUrlV2.ADD_TUAN_GOU).tag(mContext).upJson(orderJson))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        AddTuanGou addTuanGou = new Gson().fromJson(s, AddTuanGou.class);
                        if (addTuanGou != null) {
                            if (addTuanGou.getErrCode() == 0) {
                                AddTuanGouInfo data = addTuanGou.getData();
                                if (data != null) {
                                    final long id = data.getId();
                                    LogUtil.i("支付:" + payWay);
                                    // Each channel gets its own notify URL; the fourth argument
                                    // uses netPay's coding of 1 for WeChat and 0 for Alipay.
                                    if (payWay == 0) {
                                        //微信支付
                                        netPay(PayAgent.PayType.WECHATPAY, NetUrlV2.WEIXIN_PAY_TUANGOU, id, 1, groupName);
                                    } else if (payWay == 1) {
                                        //支付宝支付
                                        netPay(PayAgent.PayType.ALIPAY, NetUrlV2.ALI_PAY_TUANGOU_FEEDBACK, id, 0, groupName);
                                    }
                                }
                            } else if (addTuanGou.getErrCode() == 403) {
                                dismissLoading();
                                ToastUtil.showToast(mContext, "您已购买过此团购");
                            } else {
                                dismissLoading();
                                ToastUtil.showToast(mContext, Utils.showErrorMessage(addTuanGou.getErrCode()));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        dismissLoading();
                        ToastUtil.showToast(mContext, e.getMessage());
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // Runs after both success and error, so the settle button works again even
                        // when payment is still pending.
                        tvOrderToSettle.setEnabled(true);
                    }
                });
    }


    /**
     * Turns each item into an order line, reads the amounts back from the screen, saves the
     * contact for next time and sends the order JSON to netService.
     */
    private void toPay() {//去支付
        List<AddOrderDetailInfo> detailInfoLists = new ArrayList<>();
        for (int i = 0; i < totalGoodsInfo.size(); i++) {
            OrderGoodsInfo orderGoodsInfo = totalGoodsInfo.get(i);
            // The line total is worked out from the order count and unit price through
            // ArithUtil.mul, after the count goes through a string to become a double.
            Double goodsAllPrice = ArithUtil.mul(Double.parseDouble(String.valueOf(orderGoodsInfo.getOrderNum())), orderGoodsInfo.getPrice());
            AddOrderDetailInfo detailInfos = new AddOrderDetailInfo(orderGoodsInfo.getStoreId(), orderGoodsInfo.getId(),
                    orderGoodsInfo.getName(), orderGoodsInfo.getOrderNum(), orderGoodsInfo.getPrice(), goodsAllPrice, orderGoodsInfo.getGoodCarriage(),
                    orderGoodsInfo.getStoreType(), orderGoodsInfo.getGoodsType().getGoodsTypeName(), orderGoodsInfo.getDescription(), orderGoodsInfo.getLogoUrl(),
                    0, 0, 0, 0);
            detailInfoLists.add(detailInfos);
        }
        // Takes the text after the first "￥": "￥12.80" gives "12.80"; with no "￥", indexOf returns
        // -1, so the whole text is kept.
        String carr = tvOrderGoodsTotalMoney.getText().toString().trim().substring(tvOrderGoodsTotalMoney.getText().toString().trim().indexOf("￥") + 1);
        // The displayed total already includes carriage when home delivery is chosen, because
        // updateSendWay wrote it that way.
        String allMoney = tvOrderTotalMoney.getText().toString().trim();
        String orderAddress = null;
        // The address is sent as name, phone and address joined by "+", using the delivery field
        // or the pickup store title to match sendWayType.
        if (sendWayType == 1) {
            orderAddress = deliveryName.getText().toString() + "+"
                    + deliveryPhone.getText().toString() + "+"
                    + etDeliveryAddress.getText().toString();
        } else {
            orderAddress = deliveryName.getText().toString() + "+" + deliveryPhone.getText().toString() + "+" +
                    tvDeliveryAddress.getText().toString();
        }


        String orderRemark = etRemarks.getText().toString();
        if (intentType == 0) {
        }
        // Double.parseDouble on the three amounts throws if any label holds a non-numeric text.
        AddOrderDetail orderDetail = new AddOrderDetail(HemaApplication.userPreference.get("username"), Double.parseDouble(carr),
                Double.parseDouble(posOrderCarrage), Double.parseDouble(allMoney), orderAddress, orderRemark, sendWayType,
                detailInfoLists, "Android" + PixelUtil.getVersionName(mContext), 0, 0, 0, 0, "", "");
        // Saved before the network call, so the contact is kept even if creating the order fails.
        saveUserAddressInfo();
        netService(new Gson().toJson(orderDetail), totalGoodsInfo.get(0).getName());
    }

    /**
     * Stores name and phone trimmed and the address as shown; loadData reuses them only when all
     * three are non-empty.
     */
    private void saveUserAddressInfo() {
        String userAddr;
        if (sendWayType == 1) {
            userAddr = etDeliveryAddress.getText().toString();
        } else {
            userAddr = tvDeliveryAddress.getText().toString();
        }
        edit.putString(USER_NAME, deliveryName.getText().toString().trim());
        edit.putString(USER_PHONE, deliveryPhone.getText().toString().trim());
        edit.putString(USER_ADDRESS, userAddr);
        // commit writes synchronously, so the values are on disk before the order request starts.
        edit.commit();
    }

    /**
     * Starts a payment for a server order id; payWay here is a parameter where 1 means WeChat and
     * 0 means Alipay, and inside the listener it hides the field of the same name.
     */
    private void netPay(PayAgent.PayType type, final String reUrl, final long id, final int payWay, String
            storeName) {
        LogUtil.i(tvOrderTotalMoney.getText().toString().trim());
        PayAgent payAgent = PayAgent.getInstance();
        PayInfo payInfo = new PayInfo();
        payInfo.setBody("河马部落");
        payInfo.setNotifyUrl(reUrl);
        payInfo.setSubject(storeName);// 商品详情描述（拼团名称/店铺名）
        // The amount is taken from the displayed total, the same text that toPay sends as the
        // order total.
        payInfo.setPrice(EnvironmentConfigValues.money(tvOrderTotalMoney.getText().toString().trim()));
        payInfo.setNotifyIp("127.0.0.1");
        // The server order id is the order number the payment refers to.
        payInfo.setOrderNo(String.valueOf(id));
        payAgent.pay(this, type, payInfo, new PayListener() {
            @Override
            public void onPaySuccess(PayAgent.PayType payType, Object msg) {
                dismissLoading();
                // intentType separates group-buy from the other flows, which report to different
                // endpoints and open the success screen with a different type code.
                if (intentType == 1) {
                    //团购
                    if (payWay == 0) {
                        // Alipay result for a group buy: the paid amount is reported to the server
                        // before the success screen opens.
                        alTuangouPaySuccess(id, msg);
                    } else {
                        // WeChat Pay success opens the success screen at once, with no report from
                        // the client.
                        SuccessActV2.startIntent(mContext, 3, "支付完成", "支付成功");
                        finish();
                    }
                } else {
                    //普通商品
                    if (payWay == 0) {
                        alPaySuccess(id, msg);
                    } else if (payWay == 1) {
                        SuccessActV2.startIntent(mContext, 0, "支付完成", "支付成功");
                        finish();
                    }
                }
            }

            @Override
            public void onPayFail(PayAgent.PayType payType, int code, String msg) {
                LogUtil.i(payType.toString() + "----" + msg + "-----" + code);
                dismissLoading();
                ToastUtil.showToast(mContext, "支付失败");
            }
        });
    }

    /**
     * Pulls total_fee from the Alipay result and posts it with the order id as string values; it
     * adds no error callback, so a failed request shows nothing.
     */
    private void alTuangouPaySuccess(final long id, Object msg) {
        Message queryPayMsg = (Message) msg;
        PayResult payResult = new PayResult((String) queryPayMsg.obj);
        // The result string is split into a map using "&" between pairs and "=" between key and
        // value.
        Map<String, String> queryPayMap = Utils.parse(payResult.getResult(), "&", "=");
        double totalFee = 0;
        // Without a total_fee key the amount reported is 0; with one, surrounding quotes are
        // stripped, e.g. "\"0.01\"" becomes 0.01.
        if (queryPayMap.containsKey("total_fee")) {
            totalFee = Double.parseDouble(StringUtils.strip(queryPayMap.get("total_fee"), "\""));
        }
        LogUtil.i("支付宝支付:" + payResult.toString());
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("order_main_id", String.valueOf(id));
        // String.valueOf on a double always sends a decimal point, e.g. 0 is sent as "0.0".
        paramsMap.put("final_cost", String.valueOf(totalFee));
        JSONObject jsonObject = new JSONObject(paramsMap);
        ((PostRequest) OkGo.post(NetUrlV2.ALI_PAY_TUANGOU_CLIENT).tag(mContext).upJson(jsonObject.toString()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        PaySuccessBack paySuccessBack = new Gson().fromJson(s,
                                PaySuccessBack.class);
                        if (paySuccessBack.getErrCode() == 0) {
                            SuccessActV2.startIntent(mContext, 3, "支付完成", "支付成功");
                            finish();
                        } else {
                            ToastUtil.showToast(mContext, paySuccessBack.getMessage());
                        }
                    }
                });

    }

    /**
     * Posts the order id, a flag of 1 and the parsed Alipay amount to the server; the success
     * screen opens only if the server answers with errCode 0.
     */
    private void alPaySuccess(final long oderId, Object msg) {
        showLoading();
        Message queryPayMsg = (Message) msg;
        PayResult payResult = new PayResult((String) queryPayMsg.obj);
        LogUtil.i("支付宝支付:" + payResult.toString());
        Map<String, String> queryPayMap = Utils.parse(payResult.getResult(), "&", "=");
        double totalFee = 0;
        // Same total_fee parsing as for group buys: quotes stripped, and 0 when the key is
        // missing.
        if (queryPayMap.containsKey("total_fee")) {
            totalFee = Double.parseDouble(StringUtils.strip(queryPayMap.get("total_fee"), "\""));
        }
        PaySuccessInfo paySuccessInfo = new PaySuccessInfo(oderId, 1, totalFee);
        ((PostRequest) OkGo.post(NetUrlV2.ALI_PAY_CLIENT).tag(mContext).upJson(new Gson().toJson(paySuccessInfo)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        dismissLoading();
                        PaySuccessBack paySuccessBack = new Gson().fromJson(s,
                                PaySuccessBack.class);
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
     * Submits the order; errCode 0 starts payment, 9 lists items whose returned count is 0 as out
     * of stock, and any other code shows its mapped message.
     */
    private void netService(final String orderJson, final String storeName) {
        showLoading();
        ((PostRequest) OkGo.post(NetUrlV2.CREATE_ORDER).tag(mContext).upJson(orderJson)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.i("--订单回调---" + s);
                OrderCallBack orderCallBack = new Gson().fromJson(s, OrderCallBack.class);
                if (orderCallBack.getErrCode() == 0) {
                    // Ordered goods leave the local cart as soon as the server accepts the order,
                    // before payment, so they are gone even if payment later fails.
                    for (int i = 0; i < totalGoodsInfo.size(); i++) {
                        ShoppingCartManager.getInstance(mContext).deleteGoodByGoodId(totalGoodsInfo.get(i).getId());
                    }
                    OrderCallBackInfo data = orderCallBack.getData();
                    if (data != null) {
                        final int id = data.getId();
                        LogUtil.i("支付:" + payWay);
                        // Uses the same channel mapping as addTuanGou, with the general notify
                        // URLs in place of the group-buy ones.
                        if (payWay == 0) {
                            //微信支付
                            netPay(PayAgent.PayType.WECHATPAY, NetUrlV2.WEIXIN_PAY, id, 1, storeName);
                        } else if (payWay == 1) {
                            //支付宝支付
                            netPay(PayAgent.PayType.ALIPAY, NetUrlV2.ALI_PAY_FEEDBACK, id, 0, storeName);
                        }
                    }

                } else if (orderCallBack.getErrCode() == 9) {
                    dismissLoading();
                    OrderCallBackInfo data = orderCallBack.getData();
                    List<OrderCallBackDetial> lessOrderDetails = new ArrayList<>();
                    ArrayList<String> lessOrderTitleArr = new ArrayList<>();
                    if (data != null) {
                        List<OrderCallBackDetial> orderDetails = data.getOrderDetails();
                        lessOrderTitleArr.clear();
                        for (int i = 0; i < orderDetails.size(); i++) {
                            // Only lines whose count is 0 go into the dialog; lines the server
                            // returns with any other count are not shown.
                            if (orderDetails.get(i).getCount() == 0) {
                                //如果数量为零
                                lessOrderDetails.add(orderDetails.get(i));
                                lessOrderTitleArr.add(orderDetails.get(i).getGoodsName());
                            }
                        }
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
                // Re-enables the settle button whether the order request succeeded or failed.
                tvOrderToSettle.setEnabled(true);
            }
        });
    }

    /**
     * The titles are copied into a String array for the dialog, which is shown only when at least
     * one item is listed; the items have no click action.
     */
    private void showLessOrderDialog(List<OrderCallBackDetial> lessOrderDetails, ArrayList lessOrderTitleArr) {

        final String[] strArr = (String[]) lessOrderTitleArr.toArray(new String[lessOrderTitleArr.size()]);
        if (lessOrderDetails.size() != 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("以下商品库存不足");
            builder.setItems(strArr, null);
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
     * Applies a send way by its exact label: pickup sets the store id, zero carriage and a total
     * equal to the goods cost; delivery sets type 1, carriage and the summed total. Any other
     * label changes only the send-way text.
     */
    public void updateSendWay(String sendWay, String address, int type) {
        LogUtil.i("选择配送方式:" + sendWay);
        tvOrderSendWay.setText(sendWay);
        if (sendWay.equals("门店自提")) {
            sendWayType = type;
            tvOrderSendMoney.setText("￥0.0");
            // With pickup, posOrderCarrage is "0", so toPay sends no shipping fee and the total
            // equals the subtotal.
            tvOrderTotalMoney.setText(totalGoodsCost + "");
            posOrderCarrage = "0";
            etDeliveryAddress.setVisibility(View.GONE);
            tvDeliveryAddress.setVisibility(View.VISIBLE);
            tvDeliveryAddress.setText(address);
            leftDeliverAddress.setText("自提地址：");
            leftDeliveName.setText("取货人：");
        } else if (sendWay.equals("送货上门")) {
            sendWayType = type;
            tvOrderSendMoney.setText("￥" + totalCarriage);
            // The total is the subtotal plus carriage, added through ArithUtil.add; both strings
            // must parse as doubles.
            tvOrderTotalMoney.setText(String.valueOf(ArithUtil.add(Double.parseDouble(totalGoodsCost), Double.parseDouble(totalCarriage))));
            posOrderCarrage = totalCarriage;
            etDeliveryAddress.setVisibility(View.VISIBLE);
            tvDeliveryAddress.setVisibility(View.GONE);
            leftDeliverAddress.setText("配送地址：");
            leftDeliveName.setText("收货人：");
        }
    }

    /**
     * For seckill, group-buy and normal entry: type 0, 1 or 2 picks the parser in loadData for the
     * JSON.
     */
    public static void startIntent(Context context, String json, int type) {
        Intent intent = new Intent(context, OrderSettleActivityV2.class);
        intent.putExtra(INTENT_TO_SETTLE, json);
        intent.putExtra(INTENT_TO_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Cart entry: sets no type extra, so loadData reads -1 and uses these three extras; the list
     * must be serializable and non-empty.
     */
    public static void startIntent(Context context, String totalGoodsCost, String totalCarriageCost, List<OrderGoodsInfo> orderGoodsInfos) {
        Intent intent = new Intent(context, OrderSettleActivityV2.class);
        intent.putExtra(INTENT_TO_SETTLE_TOTAL_GOODS_COST, totalGoodsCost);
        intent.putExtra(INTENT_TO_SETTLE_TOTAL_CARRIAGE_COST, totalCarriageCost);
        intent.putExtra(INTENT_TO_SETTLE_ORDER_INFO, (Serializable) orderGoodsInfos);
        context.startActivity(intent);
    }

}
