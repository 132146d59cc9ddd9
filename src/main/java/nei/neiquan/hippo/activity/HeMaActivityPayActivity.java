/*
 * Checkout screen for paying an activity signup. startIntent passes a HeMaApplyActivityInfo, and
 * findView shows its total and a pay-by deadline. The user picks WeChat Pay (the default) or
 * Alipay and submits. toPay hands the order to PayAgent through netPay. A WeChat success opens the
 * success screen directly. An Alipay success first reports the paid amount to the server in
 * alPaySuccess, and opens the success screen only when the server returns error code 0. The
 * isWxPay field drives both the selection icons and which success branch runs.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import nei.neiquan.hippo.bean.HeMaApplyActivityInfo;
import nei.neiquan.hippo.bean.PaySuccessBack;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.netpay.pay.alipay.PayResult;
import nei.neiquan.hippo.netpay.pay.com.PayAgent;
import nei.neiquan.hippo.netpay.pay.com.PayInfo;
import nei.neiquan.hippo.netpay.pay.com.PayListener;
import nei.neiquan.hippo.utils.EnvironmentConfigValues;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.TimeUtil;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class HeMaActivityPayActivity extends BaseActivityV2 {


    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.total_cost)
    TextView totalCost;
    @BindView(R.id.img_zfb_select)
    ImageView imgZfbSelect;
    @BindView(R.id.ll_al)
    LinearLayout llAl;
    @BindView(R.id.img_wx_select)
    ImageView imgWxSelect;
    @BindView(R.id.ll_wx)
    LinearLayout llWx;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.tv_pay_remind)
    TextView tvPayRemind;

    /**
     * WeChat Pay is preselected. Only the two payment rows change this flag, and they swap the two
     * selection icons at the same time.
     */
    private boolean isWxPay = true;
    private static final String INTENT_TO_ACTIVITY_PAY_INFO = "intent_to_activity_pay_info";
    private HeMaApplyActivityInfo activityPayInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.act_hema_activity_pay;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this).
                statusBarColor(R.color.white).
                statusBarDarkFont(true, 0.2f).
                fitsSystemWindows(true).
                init();
    }

    @Override
    protected void findView() {
        tvTitle.setText("河马收银台");
        tvRight.setVisibility(View.GONE);
        // The info is read in findView and used again by toPay, so it must be present in the
        // extras.
        activityPayInfo = (HeMaApplyActivityInfo) getIntent().getSerializableExtra(INTENT_TO_ACTIVITY_PAY_INFO);
        // 15 * 60 * 1000 = 900000 is added to the signup time, treated as a count of milliseconds.
        // For example, "1000" gives 901000. Long.parseLong throws NumberFormatException if the
        // signup time is not a plain number.
        long endPayTime = Long.parseLong(activityPayInfo.getSignupTime()) + 15 * 60 * 1000;
        LogUtil.i(endPayTime + "--" + activityPayInfo.getSignupTime());

        totalCost.setText("￥" + activityPayInfo.getTotalCost());
        // The deadline is turned back into a string for TimeUtil.toMinute, which formats the text
        // shown in the reminder.
        tvPayRemind.setText("活动订单提交成功，名额有限，请在" + TimeUtil.toMinute(String.valueOf(endPayTime)) + "前付款");
    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.tv_back, R.id.ll_wx, R.id.ll_al, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                toPay();
                break;
            case R.id.ll_wx:
                // The row swaps state only when the selection actually changes, so repeated taps
                // on the selected row do nothing.
                if (!isWxPay) {
                    isWxPay = true;
                    imgWxSelect.setBackgroundResource(R.mipmap.icon_pay_select);
                    imgZfbSelect.setBackgroundResource(R.mipmap.icon_pay_unselect);
                }

                break;
            case R.id.ll_al:
                if (isWxPay) {
                    isWxPay = false;
                    imgWxSelect.setBackgroundResource(R.mipmap.icon_pay_unselect);
                    imgZfbSelect.setBackgroundResource(R.mipmap.icon_pay_select);
                }
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    private void toPay() {
        LogUtil.i("是不是微信支付:" + isWxPay);
        // The loading indicator shown here is dismissed in both PayListener callbacks before
        // anything else runs.
        showLoading();
        if (isWxPay) {
            // Each payment method gets its own server notify URL. The order number and total
            // always come from the signup info.
            netPay(PayAgent.PayType.WECHATPAY, NetUrlV2.WEIXIN_PAY_ACTIVITY_FEEDBACK, activityPayInfo.getTotalCost(), activityPayInfo.getId(), "活动");
        } else {
            netPay(PayAgent.PayType.ALIPAY, NetUrlV2.ALI_PAY_ACTIVITY_FEEDBACK, activityPayInfo.getTotalCost(), activityPayInfo.getId(), "活动");
        }
    }

    /**
     * Builds a PayInfo for PayAgent. The price is converted by EnvironmentConfigValues.money, the
     * order number is the signup id as a string, and the notify URL is the chosen method's
     * feedback endpoint. On success, the branch is chosen by the isWxPay field rather than by the
     * payType argument. On failure, it logs the code and message and shows a toast, and the user
     * stays on this screen to try again.
     */
    private void netPay(PayAgent.PayType payType, String reUrl, String totalCost, final long id, String title) {
        PayAgent agent = PayAgent.getInstance();

        final PayInfo info = new PayInfo();
        info.setBody("河马部落");
        info.setNotifyUrl(reUrl);
        info.setSubject(title);
        info.setPrice(EnvironmentConfigValues.money(totalCost));
        info.setNotifyIp("127.0.0.1");
        //订单号
        info.setOrderNo(String.valueOf(id));
        agent.pay(this, payType, info, new PayListener() {
            @Override
            public void onPaySuccess(PayAgent.PayType payType, Object msg) {
                dismissLoading();
                if (isWxPay) {
                    SuccessActV2.startIntent(mContext, 4, "支付完成", "支付成功");
                    finish();
                } else {
                    alPaySuccess(msg, id);
                }
            }

            @Override
            public void onPayFail(PayAgent.PayType payType, int code, String msg) {
                dismissLoading();
                LogUtil.i(payType.toString() + "----" + msg + "-----" + code);
                ToastUtil.showToast(mContext, "支付失败");
            }
        });
    }

    private void alPaySuccess(Object msg, long id) {
        // The Alipay success payload is handled as a Message whose obj is the raw result String. A
        // payload of any other shape makes these casts throw.
        Message message = (Message) msg;
        PayResult payResult = new PayResult((String) message.obj);
        // The result is split into key/value pairs on "&" and "=" so that total_fee can be looked
        // up.
        Map<String, String> result = Utils.parse(payResult.getResult(), "&", "=");

        double totalFee = 0.00;
        if (result.containsKey("total_fee")) {
            // Surrounding quotes are stripped before parsing. For example, a value of "0.01" in
            // quotes becomes 0.01 and is sent as "0.01". When the key is missing, the fee stays
            // 0.0 and "0.0" is sent.
            totalFee = Double.parseDouble(StringUtils.strip(result.get("total_fee"), "\""));
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("activityInfo_order_id", String.valueOf(id));
        params.put("final_cost", String.valueOf(totalFee));
        // The JSON body carries activityInfo_order_id and final_cost, both as strings.
        final JSONObject jsonObject = new JSONObject(params);
        OkGo.<String>post(NetUrlV2.ALI_PAY_ACTIVITY_CLIENT)
                .tag(mContext)
                .upJson(jsonObject.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        PaySuccessBack paySuccessBack = new Gson().fromJson(s, PaySuccessBack.class);
                        if (paySuccessBack != null) {
                            // Only error code 0 leads to the success screen and closes checkout.
                            // Other codes show the server's message and keep the user on this
                            // screen.
                            if (paySuccessBack.getErrCode() == 0) {
                                SuccessActV2.startIntent(mContext, 4, "支付完成", "支付成功");
                                finish();
                            } else {
                                ToastUtil.showToast(mContext, paySuccessBack.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.request_error));
                    }
                });


    }

    /**
     * The info goes in through a Bundle. putExtras merges it into the intent's extras, so findView
     * can read it with getSerializableExtra.
     */
    public static void startIntent(Context context, HeMaApplyActivityInfo applyActivityInfo) {
        Intent intent = new Intent(context, HeMaActivityPayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(INTENT_TO_ACTIVITY_PAY_INFO, applyActivityInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


}
