/*
 * Drives the confirm-and-pay screen for a group-buy order that arrives as JSON in the "SETTLE_PAY"
 * intent extra. setDefaultUi parses it and shows the base totals. The delivery and pickup radios
 * call updateSendWay, which fixes sendWayType and rewrites the payable amount in
 * tvOrderTotalMoney; that text is later read back for card balance checks and as the charged
 * price. Tapping settle validates the form, fetches the user's cards (setting hasCard and
 * userCardListNew) and opens a pay-way dialog. A pick there goes through onRvItemClick to
 * netAddOrder and addTuanGou, which create the order and hand the new order id to netPay or
 * netCardPay.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import nei.neiquan.hippo.adapter.OrderPayWayAdapter;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.AddTuanGou;
import nei.neiquan.hippo.bean.AddTuanGouInfo;
import nei.neiquan.hippo.bean.OrderGoodsInfo;
import nei.neiquan.hippo.bean.PacketCard;
import nei.neiquan.hippo.bean.PacketCardBean;
import nei.neiquan.hippo.bean.PaySuccessBack;
import nei.neiquan.hippo.bean.StoreAddressListBean;
import nei.neiquan.hippo.bean.StoreAddressListInfo;
import nei.neiquan.hippo.bean.TuanGouBean;
import nei.neiquan.hippo.bean.TuanGouInfo;
import nei.neiquan.hippo.bean.TuanGouOrder;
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
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.ValidatorUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * Implements two click listeners: the one-argument onRvItemClick handles a pick from the
 * card-select dialog built in netUserCardList, and the two-argument overload handles a pick from
 * the pay-way dialog built in netUserCardListNew.
 */
public class TgOrderPayActivity extends BaseActivityV2 implements DialogCardListAdapter.OnRvCardItemClickListener, OrderPayWayAdapter.OnOrderPayWayClickListener {

    @BindView(R.id.rb_wx)
    RadioButton rbWx;
    @BindView(R.id.rb_zfb)
    RadioButton rbZfb;
    @BindView(R.id.rb_hmzf)
    RadioButton rbHmzf;
    @BindView(R.id.rb_door)
    RadioButton rbDoor;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_good_name)
    TextView tvGoodName;
    @BindView(R.id.tv_good_num)
    TextView tvGoodNum;
    @BindView(R.id.tv_good_price)
    TextView tvGoodPrice;
    @BindView(R.id.tv_good_total_price)
    TextView tvGoodTotalPrice;
    @BindView(R.id.tv_seckill_flag)
    TextView tvSeckillFlag;
    @BindView(R.id.rg_send_way)
    RadioGroup rgSendWay;
    @BindView(R.id.tv_delivery_address)
    TextView tvDeliveryAddress;
    @BindView(R.id.rb_delivery)
    RadioButton rbDelivery;
    @BindView(R.id.plan_pay)
    TextView planPay;
    @BindView(R.id.left_order_money)
    TextView leftOrderMoney;
    @BindView(R.id.final_pay)
    TextView finalPay;
    /**
     * Holds the payable amount as plain number text with no currency sign, so Double.valueOf and
     * EnvironmentConfigValues.money can parse it later; updateSendWay and setDefaultUi must keep
     * it in that form.
     */
    @BindView(R.id.tv_order_totalMoney)
    TextView tvOrderTotalMoney;
    @BindView(R.id.tv_order_toSettle)
    TextView tvOrderToSettle;
    @BindView(R.id.tv_total_goods_count)
    TextView tvTotalGoodsCount;
    @BindView(R.id.et_delivery_address)
    EditText etDeliveryAddress;
    @BindView(R.id.left_delivery_address)
    TextView leftDeliveryAddress;
    @BindView(R.id.delivery_name)
    EditText deliveryName;
    @BindView(R.id.delivery_phone)
    EditText deliveryPhone;
    @BindView(R.id.rg_pay)
    RadioGroup rgPay;
    @BindView(R.id.note)
    EditText note;
    @BindView(R.id.left_delivery_name)
    TextView leftDeliveryName;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.switch_compat)
    SwitchCompat switchCompat;
    @BindView(R.id.tv_settingIntegral)
    TextView tvSettingIntegral;
    @BindView(R.id.ll_integral)
    LinearLayout llIntegral;
    @BindView(R.id.tv_integral_price)
    TextView tvIntegralPrice;
    @BindView(R.id.ll_integral_price)
    LinearLayout llIntegralPrice;
    @BindView(R.id.ll_good_total_price)
    LinearLayout llGoodTotalPrice;
    @BindView(R.id.tv_total_carriage)
    TextView tvTotalCarriage;
    @BindView(R.id.ll_total_carriage)
    LinearLayout llTotalCarriage;
    /**
     * Shows the DELIVERY_TIME preference when present; it is hidden when that value is empty.
     */
    @BindView(R.id.tv_pay_remind)
    TextView tvPayRemind;
    private boolean integralIsOpen = false;
    /**
     * Preference file named by HARVEST_ADDRESS; it stores the last name, phone and address used,
     * so the form can be pre-filled next time.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor edit;
    /**
     * Keys inside that preference file; loadData and saveUserAddressInfo must use the same three
     * keys.
     */
    private static final String USER_NAME = "user_name";
    private static final String HARVEST_ADDRESS = "harvest_address";
    private static final String USER_PHONE = "user_phone";
    private static final String USER_ADDRESS = "user_address";
    private PacketCard packetCard;
    private OrderPayWayDialog orderPayWayDialog;
    private int payWay = 0;//0是微信  1是支付宝 4是翰盟卡
    /**
     * -1 means no way chosen yet and blocks settling, 1 means home delivery, and any other value
     * is the id of the chosen pickup store; it is also sent as the last TuanGouOrder argument.
     */
    private int sendWayType = -1;
    /**
     * Deduction inputs: the final price subtracts availableMoney only while availableIntegral is
     * positive.
     */
    private int availableIntegral = 0;
    private double availableMoney = 0;
    /**
     * Cards with status 1 from the most recent netUserCardList response; onRvItemClick(int)
     * indexes into this list, so it must match what the card dialog shows.
     */
    private List<PacketCard> canUseCards;
    private CardSelectDialogue cardSelectDialogue;
    private double posOrderCarriage = 0;//订单总运费
    private boolean switchCompatIsChecked = false;

    @Override
    protected int getLayoutId() {
        return R.layout.act_tg_order_pay;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Gives a white status bar with dark icons, and lets the layout fit the system windows so
        // content is not drawn under the bar.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    protected void findView() {
        tvTitle.setText("确认订单");
        // The label is built from HTML so "合计：" and the currency sign can carry different colours.
        leftOrderMoney.setText(Html.fromHtml("<font color='#333333'>合计：</font><font color='#ff0000'>￥</font>"));
        tvRight.setVisibility(View.GONE);
        sp = getSharedPreferences(HARVEST_ADDRESS, MODE_PRIVATE);
        edit = sp.edit();
        // Either empty or a missing DELIVERY_TIME hides the banner.
        if (StringUtils.isEmpty(HemaApplication.userPreference.get("DELIVERY_TIME"))) {
            tvPayRemind.setVisibility(View.GONE);
        } else {
            tvPayRemind.setVisibility(View.VISIBLE);
            tvPayRemind.setText(HemaApplication.userPreference.get("DELIVERY_TIME") + "       ");
            // Selecting the view is what lets a TextView scroll as a marquee, if the layout sets
            // marquee ellipsizing.
            tvPayRemind.setSelected(true);
        }

    }

    /**
     * goodsTotalCost is parsed from the bean's total string; totalCarriage is the delivery fee
     * added only for home delivery; payOrderId is the server order id returned by addTuanGou.
     */
    private TuanGouBean tuanGouBean;
    private TuanGouInfo tuanGouBeanData;
    private double goodsTotalCost;
    private long payOrderId;
    private double totalCarriage;

    @Override
    protected void loadData() {
        // setDefaultUi must run first, because updateSendWay, netAddOrder and the totals all read
        // the fields it fills.
        String json = getIntent().getStringExtra("SETTLE_PAY");
        setDefaultUi(json);

        String userName = sp.getString(USER_NAME, null);
        String userPhone = sp.getString(USER_PHONE, null);
        String userAddress = sp.getString(USER_ADDRESS, null);

        // The saved contact is used only when all three saved values are present; if any one is
        // missing, all three fields come from the user profile instead.
        if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(userPhone) || StringUtils.isEmpty(userAddress)) {
            deliveryName.setText(HemaApplication.userPreference.get("nickName"));
            deliveryPhone.setText(HemaApplication.userPreference.get("username"));
            // Builds the address as community, building, unit and house joined by "-", for example
            // "A-3-2-101".
            etDeliveryAddress.setText(HemaApplication.userPreference.get("communityString") + "-"
                    + HemaApplication.userPreference.get("buildingNum") + "-"
                    + HemaApplication.userPreference.get("unitNum") + "-"
                    + HemaApplication.userPreference.get("houseName"));
        } else {
            deliveryName.setText(sp.getString(USER_NAME, null));
            deliveryPhone.setText(sp.getString(USER_PHONE, null));
            etDeliveryAddress.setText(sp.getString(USER_ADDRESS, null));
        }



        // Home delivery needs no extra lookup, so it switches at once with type 1 and no address
        // text.
        rbDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSendWay("送货上门", "", 1);
            }
        });

        // Pickup only fetches the store list here; sendWayType changes later, when a store is
        // picked in the dialog.
        rbDoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netDoorList();

            }
        });

        // Only recolours the labels and stores the choice; the settle flow picks its payment
        // method from the pay-way dialog, not from payWay.
        rbWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payWay = 0;
                LogUtil.i("微信支付:" + payWay);
                rbWx.setTextColor(mContext.getResources().getColor(R.color.wx_color));
                rbZfb.setTextColor(mContext.getResources().getColor(R.color.color_999));
                rbHmzf.setTextColor(mContext.getResources().getColor(R.color.color_999));

            }
        });
        rbZfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payWay = 1;
                LogUtil.i("支付宝支付:" + payWay);
                rbWx.setTextColor(mContext.getResources().getColor(R.color.color_999));
                rbZfb.setTextColor(mContext.getResources().getColor(R.color.zfb_color));
                rbHmzf.setTextColor(mContext.getResources().getColor(R.color.color_999));
            }
        });
        // Choosing the card option first loads the user's cards; payWay becomes 4 only after a
        // card with enough balance is picked in onRvItemClick(int).
        rbHmzf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netUserCardList();
            }
        });
    }

    /**
     * Loads the user's cards, keeps those with status 1 in canUseCards and shows them in a
     * CardSelectDialogue; with no usable card it shows the no-card prompt instead.
     */
    private void netUserCardList() {
        showLoading();
        try {
            // The username is AES-encrypted before it is put in the JSON body; a failure while
            // encrypting or building the request is only printed by the catch at the end.
            String usernameByAes = AESCoder.getInstance().encrypt(HemaApplication.userPreference.get("username"));
            //建立请求参数
            HashMap<String, String> params = new HashMap<>();
            params.put("username", usernameByAes);
            JSONObject jsonObject = new JSONObject(params);
            OkGo.<String>post(NetUrlV2.GET_CARD_LIST)
                    .tag(mContext)
                    .upJson(jsonObject.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            //数据校验
                            PacketCardBean packetCardBean = new Gson().fromJson(s, PacketCardBean.class);
                            // errCode 0 carries the card list, errCode 7 is treated the same as
                            // having no card, and any other code shows the server message.
                            if (packetCardBean.getErrCode() == 0) {
                                //数据处理
                                List<PacketCard> packetCards = packetCardBean.getData();
                                // Replaced on each response, so onRvItemClick(int) always indexes
                                // the list the dialog was built from.
                                canUseCards = new ArrayList<>();
                                if (packetCards != null) {
                                    for (int i = 0; i < packetCards.size(); i++) {
                                        if (packetCards.get(i).getCardStatus() == 1) {
                                            canUseCards.add(packetCards.get(i));
                                        }
                                    }

                                    if (canUseCards != null && canUseCards.size() > 0) {
                                        cardSelectDialogue = new CardSelectDialogue(canUseCards, mContext, TgOrderPayActivity.this);
                                        cardSelectDialogue.show();
                                        // Closing the dialog without a pick re-checks the radio
                                        // for the last WeChat or Alipay choice; when payWay is 4
                                        // nothing is re-checked.
                                        cardSelectDialogue.setOnCloseClickListener(new CardSelectDialogue.OnCloseClickListener() {
                                            @Override
                                            public void onClose() {
                                                if (payWay == 0) {
                                                    rbWx.setChecked(true);
                                                } else if (payWay == 1) {
                                                    rbZfb.setChecked(true);
                                                }
                                            }
                                        });
                                    } else {
                                        showNoCardDialog();
                                    }

                                } else {
                                    showNoCardDialog();
                                }

                            } else if (packetCardBean.getErrCode() == 7) {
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
                            // onAfter runs after both success and error, so the loading view is
                            // dismissed on either path.
                            super.onAfter(s, e);
                            dismissLoading();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-button prompt shown when no usable card exists: the first button only closes it, the
     * second opens MyPacketActivity.
     */
    private void showNoCardDialog() {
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
                startActivity(new Intent(TgOrderPayActivity.this, MyPacketActivity.class));
                remindDialog.dismiss();
            }
        });
    }

    /**
     * Parses the settle JSON, stores the total, the carriage price and the group data, and shows
     * totals without carriage because no delivery way is chosen yet.
     */
    private void setDefaultUi(String json) {
        tuanGouBean = new Gson().fromJson(json, TuanGouBean.class);

        // The total arrives as a string; a non-numeric value makes Double.valueOf throw a
        // NumberFormatException here.
        goodsTotalCost = Double.valueOf(tuanGouBean.getTotal());
        tuanGouBeanData = tuanGouBean.getData();
        totalCarriage = tuanGouBean.getData().getCarriagePrice();
        // One goods entry with quantity 1; the shown count comes from getShare instead.
        OrderGoodsInfo goodsInfo = new OrderGoodsInfo(tuanGouBeanData.getGroupName(),
                tuanGouBeanData.getCoverImg(),
                1,
                tuanGouBeanData.getDescription(),
                tuanGouBeanData.getCurrentPrice());
        totalGoodsInfo = new ArrayList<>();
        totalGoodsInfo.add(goodsInfo);
        tvGoodTotalPrice.setText("￥" + String.valueOf(goodsTotalCost));
        tvOrderTotalMoney.setText(String.valueOf(goodsTotalCost));
        planPay.setText("￥" + String.valueOf(goodsTotalCost));
        finalPay.setText("￥" + String.valueOf(goodsTotalCost));
        tvTotalGoodsCount.setText("共计" + tuanGouBean.getShare() + "件商品");
        tvSeckillFlag.setVisibility(View.GONE);
        tvGoodName.setText(tuanGouBeanData.getGroupName());
        tvGoodNum.setText("×" + tuanGouBean.getShare());
        // The unit-price line shows the bean's total string, while the quantity line uses
        // getShare.
        tvGoodPrice.setText("￥" + tuanGouBean.getTotal());

    }

    /*门店地址列表*/
    private void netDoorList() {
        // Fetches the pickup stores for the user's community; a null data list shows no dialog at
        // all.
        OkGo.<String>get(NetUrlV2.QUERY_DOOR_ADDRESS_LIST)
                .tag(mContext)
                .params("community_id", HemaApplication.userPreference.getInt("communityId"))
                .params("list", "")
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
     * 显示一些实体店铺列表
     */
    private void showStoreAddressDialog(final List<StoreAddressListInfo> data) {
        // Store titles are copied in order, so a picked position maps straight back to
        // data.get(pos) for the title and id.
        ArrayList<String> addressList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            addressList.add(data.get(i).getTitle());
        }

        // Passing a zero-length array makes toArray allocate a String array of the correct size.
        String[] strings = new String[0];
        final String[] payItemArr = addressList.toArray(strings);
        final SingleSelectionDialog singleSelectionDialog = SingleSelectionDialog.getInstance(mContext, payItemArr);
        singleSelectionDialog.show();

        singleSelectionDialog.setOnSelectPayListener(new SingleSelectionDialog.SelectItemListener() {
            @Override
            public void selectItemWay(int pos) {
                LogUtil.i("---" + pos);
                // The store id becomes sendWayType, which marks the order as pickup at that store.
                updateSendWay("门店自提", data.get(pos).getTitle(), data.get(pos).getId());
            }

            @Override
            public void cancelItemWay(int pos) {
                // If home delivery was the earlier choice, cancelling restores the delivery radio;
                // with no earlier choice, the radios are left as they are.
                if (sendWayType == 1) {
                    rbDoor.setChecked(false);
                    rbDelivery.setChecked(true);
                }

            }
        });
    }

    /**
     * 更新取货方式
     *
     * @param strPayWay
     */
    private void updateSendWay(String strPayWay, String address, int type) {
        LogUtil.i("选择配送方式:" + strPayWay);
        // Chooses the branch by comparing the label to exact literals, so callers must pass "门店自提"
        // or "送货上门" verbatim; any other label changes nothing.
        if (strPayWay.equals("门店自提")) {
            sendWayType = type;
            // Pickup drops the carriage: with goods at 50.0 the payable amount stays 50.0, or 50.0
            // minus availableMoney when availableIntegral is positive.
            tvTotalCarriage.setText("￥0.0");
            planPay.setText("￥" + String.valueOf(goodsTotalCost));
            if (availableIntegral > 0) {
                finalPay.setText("￥" + ArithUtil.sub(Double.valueOf(goodsTotalCost), Double.valueOf(availableMoney)));
                tvOrderTotalMoney.setText(String.valueOf(ArithUtil.sub(Double.valueOf(goodsTotalCost), Double.valueOf(availableMoney))));
            } else {
                finalPay.setText("￥" + String.valueOf(goodsTotalCost));
                tvOrderTotalMoney.setText(String.valueOf(goodsTotalCost));
            }
            posOrderCarriage = 0;
            // Pickup shows the chosen store as fixed text and hides the editable address, which is
            // why settle and netAddOrder read tvDeliveryAddress for pickup.
            etDeliveryAddress.setVisibility(View.GONE);
            tvDeliveryAddress.setVisibility(View.VISIBLE);
            tvDeliveryAddress.setText(address);
            leftDeliveryAddress.setText("自提地址：");
            leftDeliveryName.setText("取货人：");

        } else if (strPayWay.equals("送货上门")) {
            sendWayType = type;
            tvTotalCarriage.setText("￥" + String.valueOf(totalCarriage));
            // Delivery adds the carriage: goods 50.0 plus carriage 5.0 gives 55.0, and with
            // availableMoney 3.0 and positive availableIntegral the final amount is 52.0.
            planPay.setText("￥" + ArithUtil.add(Double.valueOf(goodsTotalCost), Double.valueOf(totalCarriage)));
            if (availableIntegral > 0) {
                finalPay.setText("￥" + ArithUtil.sub(ArithUtil.add(Double.valueOf(goodsTotalCost), Double.valueOf(totalCarriage)), Double.valueOf(availableMoney)));
                tvOrderTotalMoney.setText(String.valueOf(ArithUtil.sub(ArithUtil.add(Double.valueOf(goodsTotalCost), Double.valueOf(totalCarriage)), Double.valueOf(availableMoney))));
            } else {
                finalPay.setText("￥" +
                        ArithUtil.add(Double.valueOf(goodsTotalCost), Double.valueOf(totalCarriage)));
                tvOrderTotalMoney.setText(String.valueOf(ArithUtil.add(Double.valueOf(goodsTotalCost), Double.valueOf(totalCarriage))));
            }
            posOrderCarriage = totalCarriage;
            // Delivery brings back the editable address field, read later when sendWayType is 1.
            etDeliveryAddress.setVisibility(View.VISIBLE);
            tvDeliveryAddress.setVisibility(View.GONE);
            leftDeliveryAddress.setText("配送地址：");
            leftDeliveryName.setText("收货人：");
        }
    }

    private List<OrderGoodsInfo> totalGoodsInfo;


    /**
     * Settle checks the fields in a fixed order and shows only the first failure: name, phone
     * present, phone format, delivery way chosen, then the address that matches that way.
     */
    @OnClick({R.id.tv_order_toSettle
            , R.id.tv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_order_toSettle:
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

                } else if ((sendWayType != -1 && sendWayType != 1) && StringUtils.isEmpty(tvDeliveryAddress.getText().toString())) {
                    ToastUtil.showToast(mContext, "自提地址不可为空喔！");

                } else {
                    // Disabling blocks a second tap while the card list loads.
                    tvOrderToSettle.setEnabled(false);
                    toSelectPayWay();
                }
                break;

            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 选择支付方式
     */
    private void toSelectPayWay() {
        // The card request is asynchronous, so the button is enabled again as soon as the request
        // is sent; the pay-way dialog appears later from the request's onAfter.
        netUserCardListNew();
        tvOrderToSettle.setEnabled(true);
    }

    /*查询用户翰盟卡列表*/
    private void netUserCardListNew() {
        // Unlike netUserCardList, this only records whether usable cards exist in hasCard and
        // userCardListNew, and then always opens the pay-way dialog from onAfter.
        showLoading();
        try {
            String usernameByAes = AESCoder.getInstance().encrypt(HemaApplication.userPreference.get("username"));
            //建立请求参数
            HashMap<String, String> params = new HashMap<>();
            params.put("username", usernameByAes);
            JSONObject jsonObject = new JSONObject(params);
            OkGo.<String>post(NetUrlV2.GET_CARD_LIST)
                    .tag(mContext)
                    .upJson(jsonObject.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            //数据校验
                            PacketCardBean packetCardBean = new Gson().fromJson(s, PacketCardBean.class);
                            if (packetCardBean.getErrCode() == 0) {
                                //数据处理
                                List<PacketCard> packetCards = packetCardBean.getData();
                                // Reset on every response, so a card index from the dialog always
                                // refers to this latest list.
                                userCardListNew = new ArrayList<>();
                                if (packetCards != null) {
                                    for (int i = 0; i < packetCards.size(); i++) {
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
                                // Error codes other than 0 and 7 leave hasCard at its previous
                                // value.
                                ToastUtil.showToast(mContext, packetCardBean.getMessage());
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // A failed request counts as having no card, so the dialog still
                            // opens, without card options.
                            hasCard = 0;
                        }

                        @Override
                        public void onAfter(String s, Exception e) {
                            super.onAfter(s, e);
                            dismissLoading();
                            //弹出框
                            orderPayWayDialog = OrderPayWayDialog.getInstance(mContext, userCardListNew, hasCard, tvOrderTotalMoney.getText().toString().trim(), TgOrderPayActivity.this);

                            orderPayWayDialog.show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<PacketCard> userCardListNew;

    /**
     * Builds the order from the group data and the form, saves the contact for next time, and
     * submits it with the pay-way position passed through unchanged.
     */
    private void netAddOrder(int position) {
        String userAddr;
        // Same rule as settle: home delivery reads the typed address, any other type reads the
        // chosen store text.
        if (sendWayType == 1) {
            userAddr = etDeliveryAddress.getText().toString();
        } else {
            userAddr = tvDeliveryAddress.getText().toString();
        }

        // The pay deadline is the group end time plus getEndPayTime minutes; for example 30
        // minutes adds 30 × 60000 = 1,800,000 ms, and the L suffix keeps the multiplication in
        // long arithmetic.
        long endPayTime = tuanGouBeanData.getEndTime() + tuanGouBeanData.getEndPayTime() * 60000L;
        LogUtil.i(tuanGouBeanData.getEndTime() + "----------" + tuanGouBeanData.getEndPayTime() * 60000L);
        // getShare is parsed with Integer.parseInt, which throws on non-numeric text; in the note,
        // any surrogate character, such as an emoji outside the basic plane, is replaced with the
        // text "[表情]".
        TuanGouOrder tuanGouOrder = new TuanGouOrder(tuanGouBeanData.getId(),
                tuanGouBeanData.getCommunityId(),
                tuanGouBeanData.getGroupName(),
                tuanGouBeanData.getGoodsId(),
                tuanGouBeanData.getGoodsName(),
                tuanGouBeanData.getCurrentPrice(),
                tuanGouBeanData.getCarriagePrice(),
                tuanGouBeanData.getGoodsSpec(),
                Integer.parseInt(tuanGouBean.getShare()),
                HemaApplication.userPreference.get("username"),
                deliveryName.getText().toString(),
                deliveryPhone.getText().toString(),
                userAddr,
                tuanGouBeanData.getDeliveryTime(),
                endPayTime,
                tuanGouBeanData.getEndTime(),
                tuanGouBeanData.getCoverImg(),
                "", note.getText().toString().replaceAll("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]", "[表情]"), sendWayType);
        // The contact is saved before the order request is sent, so it is kept even if the request
        // then fails.
        saveUserAddressInfo();
        String orderJson = new Gson().toJson(tuanGouOrder);
        LogUtil.i("团购下单:" + orderJson);
        addTuanGou(orderJson, tuanGouBeanData.getGroupName(), position);


    }


    /**
     * Creates the order on the server; on success the returned id is stored in payOrderId and the
     * payment is started according to the pay-way position and hasCard.
     */
    private void addTuanGou(String orderJson, final String groupName, final int position) {
        showLoading();
        OkGo.<String>post(NetUrlV2.ADD_TUAN_GOU)
                .tag(mContext)
                .upJson(orderJson)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        AddTuanGou addTuanGou = new Gson().fromJson(s, AddTuanGou.class);
                        if (addTuanGou != null) {
                            if (addTuanGou.getErrCode() == 0) {
                                AddTuanGouInfo data = addTuanGou.getData();
                                if (data != null) {
                                    payOrderId = data.getId();
                                    LogUtil.i("支付:" + payWay);
                                    // Position 0 pays with WeChat and passes 1 as netPay's payWay;
                                    // position 1 pays with Alipay and passes 0, which later sends
                                    // the Alipay confirm call.
                                    if (hasCard == 0) {
                                        if (position == 0) {
                                            netPay(PayAgent.PayType.WECHATPAY, NetUrlV2.WEIXIN_PAY_TUANGOU, payOrderId, 1, groupName);

                                        } else if (position == 1) {
                                            netPay(PayAgent.PayType.ALIPAY, NetUrlV2.ALI_PAY_TUANGOU_FEEDBACK, payOrderId, 0, groupName);

                                        }
                                    } else if (hasCard == 1) {
                                        if (position == 0) {
                                            netPay(PayAgent.PayType.WECHATPAY, NetUrlV2.WEIXIN_PAY_TUANGOU, payOrderId, 1, groupName);

                                        } else if (position == 1) {
                                            netPay(PayAgent.PayType.ALIPAY, NetUrlV2.ALI_PAY_TUANGOU_FEEDBACK, payOrderId, 0, groupName);

                                        } else {
                                            // Card rows follow the two fixed rows, so position 2
                                            // is userCardListNew.get(0), position 3 is get(1), and
                                            // so on.
                                            netCardPay(String.valueOf(payOrderId), userCardListNew.get(position - 2).getCardNo());

                                        }

                                    }
                                }
                            } else if (addTuanGou.getErrCode() == 403) {
                                // 403 is reported to the user as having reached the purchase
                                // limit.
                                dismissLoading();
                                ToastUtil.showToast(mContext, "您已达到购买上限");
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
                        // Runs after both success and failure, so the settle button is always
                        // usable again once the order call ends.
                        tvOrderToSettle.setEnabled(true);
                    }
                });

    }

    /**
     * Pays the order with a card: the order id and the card number are each AES-encrypted into the
     * JSON body. Success opens SuccessActV2, and a server error shows the message and opens
     * MyTuanGouActV2 with 0; both close this screen.
     */
    private void netCardPay(String id, String cardNo) {
        try {
            String idByEncrypt = AESCoder.getInstance().encrypt(id);
            String cardNoByEncrypt = AESCoder.getInstance().encrypt(cardNo);

            //建立请求参数
            HashMap<String, String> params = new HashMap<>();
            params.put("groupOrderId", idByEncrypt);
            params.put("cardNo", cardNoByEncrypt);
            JSONObject jsonObject = new JSONObject(params);
            OkGo.<String>post(NetUrlV2.CZK_PAY_TG)
                    .upJson(jsonObject.toString())
                    .tag(mContext)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            PaySuccessBack paySuccessBack = new Gson().fromJson(s, PaySuccessBack.class);
                            if (paySuccessBack.getErrCode() == 0) {
                                SuccessActV2.startIntent(mContext, 3, "支付完成", "支付成功");
                                finish();
                            } else {
                                ToastUtil.showToast(mContext, paySuccessBack.getMessage());
                                MyTuanGouActV2.startIntent(mContext, 0);
                                finish();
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
                            dismissLoading();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * @param type    支付宝还是微信
     * @param reUrl   哪个回调地址
     * @param orderNO 订单号
     */
    private void netPay(PayAgent.PayType type, String reUrl, final long orderNO, final int payWay, final String storeName) {
        LogUtil.i(tvOrderTotalMoney.getText().toString().trim());
        PayAgent payAgent = PayAgent.getInstance();
        PayInfo payInfo = new PayInfo();
        payInfo.setBody("河马部落");
        payInfo.setNotifyUrl(reUrl);
        payInfo.setSubject(storeName);
        // The charged price is read back from tvOrderTotalMoney, so it matches whatever
        // updateSendWay last wrote there.
        payInfo.setPrice(EnvironmentConfigValues.money(tvOrderTotalMoney.getText().toString().trim()));
        // The notify IP is the fixed loopback address.
        payInfo.setNotifyIp("127.0.0.1");
        payInfo.setOrderNo(String.valueOf(orderNO));
        payAgent.pay(TgOrderPayActivity.this, type, payInfo, new PayListener() {
            @Override
            public void onPaySuccess(PayAgent.PayType payType, Object msg) {

                dismissLoading();
                /*回调成功之后的逻辑*/
                if (payWay == 0) {
                    alTuangouPaySuccess(orderNO, msg);
                } else {
                    SuccessActV2.startIntent(mContext, 3, "支付完成", "支付成功");
                    finish();
                }

            }

            @Override
            public void onPayFail(PayAgent.PayType payType, int code, String msg) {
                // Any failure sends the user to MyTuanGouActV2 with 0; the order created in
                // addTuanGou already exists on the server.
                LogUtil.i(payType.toString() + "----" + msg + "-----" + code);
                dismissLoading();
                ToastUtil.showToast(mContext, "支付失败");
                MyTuanGouActV2.startIntent(mContext, 0);
                finish();
            }

        });


    }

    /**
     * Reports an Alipay result to the server: msg must be an android.os.Message whose obj is the
     * result string, otherwise the casts throw.
     */
    private void alTuangouPaySuccess(long orderNO, Object msg) {
        Message message = (Message) msg;
        PayResult payResult = new PayResult((String) message.obj);
        // Splits the result into key and value pairs on "&" and "=".
        Map<String, String> result = Utils.parse(payResult.getResult(), "&", "=");
        double totalFee = 0;
        if (result.containsKey("total_fee")) {
            // Strips surrounding quotes before parsing, so total_fee="55.00" becomes 55.0; without
            // the key, 0.0 is sent as final_cost.
            totalFee = Double.parseDouble(StringUtils.strip(result.get("total_fee"), "\""));
        }
        LogUtil.i("支付宝支付:" + payResult.toString());
        //建立请求参数
        HashMap<String, String> params = new HashMap<>();
        params.put("order_main_id", String.valueOf(orderNO));
        params.put("final_cost", String.valueOf(totalFee));
        JSONObject jsonObject = new JSONObject(params);
        OkGo.<String>post(NetUrlV2.ALI_PAY_TUANGOU_CLIENT)
                .tag(mContext)
                .upJson(jsonObject.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        //数据校验
                        PaySuccessBack paySuccessBack = new Gson().fromJson(s, PaySuccessBack.class);
                        // Only a zero errCode opens the success screen; otherwise the message is
                        // shown and the user stays on this screen.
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
     * Stores the trimmed name and phone and the address that matches the delivery way; commit
     * writes to disk synchronously before returning.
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
        edit.commit();
    }


    /**
     * Entry point: the caller passes the settle JSON that setDefaultUi parses, and it must
     * describe a TuanGouBean with data.
     */
    public static void startIntent(Context context, String json) {
        Intent intent = new Intent(context, TgOrderPayActivity.class);
        intent.putExtra("SETTLE_PAY", json);
        context.startActivity(intent);
    }

    @Override
    public void onRvItemClick(int pos) {
        // Checks the picked card against the current payable amount. Recharge money plus balance
        // money is the card's funds: 20 plus 15 gives 35, which is less than a total of 40, so the
        // low-balance prompt is shown and payWay stays unchanged.
        cardSelectDialogue.disMiss();
        packetCard = canUseCards.get(pos);
        Double balanceMoney = ArithUtil.add(Double.valueOf(String.valueOf(packetCard.getRechargeMoney())),
                Double.valueOf(String.valueOf(packetCard.getBalanceMoney())));
        // Parses the payable text, which relies on tvOrderTotalMoney holding only a number.
        if (Double.valueOf(tvOrderTotalMoney.getText().toString().trim()) > balanceMoney) {
            showNoMoneyDialog();
        } else {
            payWay = 4;
            rbWx.setTextColor(mContext.getResources().getColor(R.color.color_999));
            rbZfb.setTextColor(mContext.getResources().getColor(R.color.color_999));
            rbHmzf.setTextColor(mContext.getResources().getColor(R.color.color_333));
        }
    }

    /**
     * Low-balance prompt: the first button only closes it, the second opens MyPacketActivity.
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
                startActivity(new Intent(TgOrderPayActivity.this, MyPacketActivity.class));
                remindDialog.dismiss();
            }
        });
    }

    /**
     * 1 when the latest netUserCardListNew response had at least one status-1 card, else 0; it
     * decides whether positions from 2 upward mean cards.
     */
    private int hasCard = 0;

    /**
     * Handles a pay-way pick: with no card, position 2 is the card row and only prompts; with
     * cards, positions from 2 upward are checked for balance before ordering, and WeChat or Alipay
     * order directly.
     */
    @Override
    public void onRvItemClick(int position, int hasCard) {
        orderPayWayDialog.dismiss();
        if (hasCard == 0 && position == 2) {
            showNoCardDialog();
        } else {
            if (hasCard == 1 && position > 1) {
                // Same funds rule as onRvItemClick(int): recharge plus balance of card position -
                // 2 is compared with the payable amount, and the order is created only if it
                // covers it.
                Double cardMoney = ArithUtil.add(Double.valueOf(String.valueOf(userCardListNew.get(position - 2).getRechargeMoney())),
                        Double.valueOf(String.valueOf(userCardListNew.get(position - 2).getBalanceMoney())));

                Double finalCost = Double.valueOf(tvOrderTotalMoney.getText().toString().trim());
                if (finalCost > cardMoney) {
                    showNoMoneyDialog();
                } else {
                    netAddOrder(position);
                }
            } else {
                netAddOrder(position);
            }
        }


    }
}
