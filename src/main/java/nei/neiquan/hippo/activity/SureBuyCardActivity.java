package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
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

import java.util.HashMap;
import java.util.Map;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.CardOrderBean;
import nei.neiquan.hippo.bean.PacketCard;
import nei.neiquan.hippo.bean.PaySuccessBack;
import nei.neiquan.hippo.bean.Recharge;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.netpay.pay.alipay.PayResult;
import nei.neiquan.hippo.netpay.pay.com.PayAgent;
import nei.neiquan.hippo.netpay.pay.com.PayInfo;
import nei.neiquan.hippo.netpay.pay.com.PayListener;
import nei.neiquan.hippo.utils.ArithUtil;
import nei.neiquan.hippo.utils.EnvironmentConfigValues;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.PixelUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.ValidatorUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class SureBuyCardActivity extends BaseActivityV2 implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.title_right)
    ImageView titleRight;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.tv_delivery_address)
    TextView tvDeliveryAddress;
    @BindView(R.id.delivery_name)
    EditText deliveryName;
    @BindView(R.id.delivery_phone)
    EditText deliveryPhone;
    @BindView(R.id.left_delivery_name)
    TextView leftDeliveryName;
    @BindView(R.id.left_delivery_address)
    TextView leftDeliveryAddress;
    @BindView(R.id.et_delivery_address)
    EditText etDeliveryAddress;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.line)
    TextView line;
    @BindView(R.id.sign)
    TextView sign;
    @BindView(R.id.reward)
    TextView reward;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.tv_pay_remind)
    TextView tvPayRemind;
    @BindView(R.id.rb_wx)
    RadioButton rbWx;
    @BindView(R.id.rb_zfb)
    RadioButton rbZfb;
    @BindView(R.id.rg_pay)
    RadioGroup rgPay;
    @BindView(R.id.into_pay)
    TextView intoPay;
    @BindView(R.id.recharge_description)
    LinearLayout rechargeDescription;
    private int type;
    private PacketCard packetCard;
    private Recharge recharge;
    private Gson gson;
    private SharedPreferences sp;
    private static final String USER_NAME = "user_name";
    private static final String USER_PHONE = "user_phone";
    private static final String USER_ADDRESS = "user_address";
    private static final String HARVEST_ADDRESS = "harvest_address";
    /**
     * 0:微信支付；1：支付宝支付
     */
    private int payWay = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sure_buy_card;
    }

    @Override
    protected void findView() {
        titleBack.setImageResource(R.mipmap.icon_back);
        titleTitle.setText("确认订单");
        titleRight.setVisibility(View.INVISIBLE);
        gson = new Gson();
        tvPayRemind.setSelected(true);//选中提示语
        /* type == 0 时显示并填写收货地址，否则隐藏地址栏并使用传入的 packetCard */
        Intent intent = getIntent();

        type = intent.getIntExtra("type", -1);

        packetCard = (PacketCard) intent.getSerializableExtra("packetCard");
        recharge = (Recharge) intent.getSerializableExtra("recharge");
        sp = getSharedPreferences(HARVEST_ADDRESS, Context.MODE_PRIVATE);
        if (type == 0) {
            llAddress.setVisibility(View.VISIBLE);
            setAddress();
        } else {
            llAddress.setVisibility(View.GONE);
        }
        price.setText("" + ArithUtil.floatFormat(recharge.getCardMoney().floatValue()));


        if (recharge.getCardActivityType() == 0) {//不送分
            text.setVisibility(View.GONE);
            reward.setVisibility(View.GONE);
        } else if (recharge.getCardActivityType() == 2) {//送分
            text.setVisibility(View.VISIBLE);
            reward.setVisibility(View.VISIBLE);
            reward.setText(ArithUtil.float2int(recharge.getCardActivity().floatValue()) + "积分");
        } else {//送现金
            text.setVisibility(View.VISIBLE);
            reward.setVisibility(View.VISIBLE);
            reward.setText(ArithUtil.floatFormat(recharge.getCardActivity().floatValue()) + "元");
        }
        intoPay.setText("需支付" + ArithUtil.floatFormat(recharge.getCardMoney().floatValue()) + "元");

        rgPay.setOnCheckedChangeListener(this);
    }

    private void setAddress() {
        String userName = sp.getString(USER_NAME, null);
        String userPhone = sp.getString(USER_PHONE, null);
        String userAddress = sp.getString(USER_ADDRESS, null);
        if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(userPhone) || StringUtils.isEmpty(userAddress)) {
            deliveryName.setText(HemaApplication.userPreference.get("nickName"));
            deliveryPhone.setText(HemaApplication.userPreference.get("username"));
            etDeliveryAddress
                    .setText(HemaApplication.userPreference.get("communityString") + "-" +
                            HemaApplication.userPreference.get("buildingNum") + "-" +
                            HemaApplication.userPreference.get("unitNum") + "-" +
                            HemaApplication.userPreference.get("houseName"));
        } else {
            deliveryName.setText(sp.getString(USER_NAME, null));
            deliveryPhone.setText(sp.getString(USER_PHONE, null));
            etDeliveryAddress.setText(sp.getString(USER_ADDRESS, null));
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
    }

    @OnClick({R.id.title_back, R.id.into_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.into_pay:
                pay();
                break;
        }
    }

    private void pay() {
        HashMap<String, String> params = new HashMap<>();
        if (type == 0) {
            if (StringUtils.isEmpty(deliveryName.getText().toString())) {
                ToastUtil.showToast(mContext, "收货人姓名不可为空哦！");
                return;
            }
            if (StringUtils.isEmpty(deliveryPhone.getText().toString())) {
                ToastUtil.showToast(mContext, "联系方式不可为空哦！");
                deliveryPhone.setError("联系方式不可为空哦！");
                return;
            }
            if (!ValidatorUtil.isMobile(deliveryPhone.getText().toString())) {
                ToastUtil.showToast(mContext, "请输入正确的手机号！");
                return;
            }
            if (StringUtils.isEmpty(etDeliveryAddress.getText().toString())) {
                ToastUtil.showToast(mContext, "配送地址不可为空哦！");
                return;
            }
            params.put("id", "0");
            params.put("user", HemaApplication.userPreference.get("username"));
            params.put("cardRuleId", recharge.getId() + "");
            params.put("options", "Android" + PixelUtil.getVersionName(mContext));
            params.put("consignee", deliveryName.getText().toString().trim());
            params.put("phone", deliveryPhone.getText().toString().trim());
            params.put("deliveryAddress", etDeliveryAddress.getText().toString().trim());
            params.put("sign", EnvironmentConfigValues.CARD_ORDER());
        } else {
            params.put("id", "0");
            params.put("user", HemaApplication.userPreference.get("username"));
            params.put("cardNo", packetCard.getCardNo());
            params.put("cardRuleId", recharge.getId() + "");
            params.put("options", "Android" + PixelUtil.getVersionName(mContext));
            params.put("sign", EnvironmentConfigValues.CARD_ORDER());
        }
        showLoading();
        OkGo.post(NetUrlV2.CARD_ORDER)
                .tag(mContext)
                .upJson(new JSONObject(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        CardOrderBean cardOrderBean = gson.fromJson(s, CardOrderBean.class);
                        if (cardOrderBean.getErrCode() == 0) {
                            if (payWay == 0) {
                                netPay(PayAgent.PayType.WECHATPAY, NetUrlV2.WEIXIN_PAY_CZK, cardOrderBean.getData().getOrderNo(), 0, "河马VIP储值卡", cardOrderBean.getData().getAmountMoney());
                            } else if (payWay == 1) {
                                netPay(PayAgent.PayType.ALIPAY, NetUrlV2.ALI_PAY_CZK_FEEDBACK, cardOrderBean.getData().getOrderNo(), 1, "河马VIP储值卡", cardOrderBean.getData().getAmountMoney());
                            }
                        } else {
                            dismissLoading();
                            ToastUtil.showToast(mContext, cardOrderBean.getMessage());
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

    private void netPay(final PayAgent.PayType payType, String reUrl, final String orderNo, final int payWay, String name, float amountMoney) {
        PayAgent agent = PayAgent.getInstance();
        PayInfo info = new PayInfo();
        info.setBody("河马部落");//商品名称
        info.setNotifyUrl(reUrl);//异步通知地址
        info.setSubject(name);//商品描述
        info.setPrice(EnvironmentConfigValues.money(String.valueOf(amountMoney)));//支付金额
        info.setNotifyIp("127.0.0.1");
        info.setOrderNo(orderNo);
        agent.pay(this, payType, info, new PayListener() {
            @Override
            public void onPaySuccess(PayAgent.PayType payType, Object msg) {
                dismissLoading();
                if (payWay == 0) {
                    Intent intent = new Intent(SureBuyCardActivity.this, ReChargeSucceedActivity.class);
                    startActivity(intent);
                    finish();
                } else if (payWay == 1) {
                    alPaySuccess(orderNo, msg);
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

    private void alPaySuccess(String orderNo, Object msg) {
        showLoading();
        Message msg1 = (Message) msg;
        PayResult payResult = new PayResult((String) msg1.obj);
        LogUtil.i("支付宝支付:" + payResult.toString());
        final String resultInfo = payResult.getResult();
        Map<String, String> resultMap = Utils.parse(resultInfo, "&", "=");
        double total_fee = 0.0d;
        if (resultMap.containsKey("total_fee")) {
            total_fee = Double.parseDouble(StringUtils.strip(resultMap.get("total_fee"), "\""));
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("final_cost", String.valueOf(total_fee));
        final JSONObject jsonObject = new JSONObject(params);
        OkGo.post(NetUrlV2.ALI_PAY_CZK_CLIENT)
                .tag(mContext)
                .upJson(jsonObject.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        dismissLoading();
                        PaySuccessBack paySuccessBack = new Gson().fromJson(s, PaySuccessBack.class);
                        if (paySuccessBack.getErrCode() == 0) {
                            Intent intent = new Intent(SureBuyCardActivity.this, ReChargeSucceedActivity.class);
                            startActivity(intent);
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

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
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
}
