/*
 * Starts a WeChat payment and passes the asynchronous answer back to a listener. pay checks the
 * order and the installed app, then stores the listener and application context and builds a
 * PayReq. It registers a local broadcast receiver before sending the request. When that receiver
 * gets the answer intent, api.handleIntent calls onResp, which hands the result over once, clears
 * the listener and unregisters. The four fields are shared between pay and onResp, and a second
 * pay replaces a payment still waiting.
 */
package nei.neiquan.hippo.netpay.pay.wxpay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.UUID;

import nei.neiquan.hippo.netpay.pay.com.ConstantKeys;
import nei.neiquan.hippo.netpay.pay.com.L;
import nei.neiquan.hippo.netpay.pay.com.PayAgent;
import nei.neiquan.hippo.netpay.pay.com.PayInfo;
import nei.neiquan.hippo.netpay.pay.com.PayListener;

/**
 * 微信支付
 */
public class WechatPayHelper implements IWXAPIEventHandler {

    /**
     * Replaced on each pay call; the receiver uses the instance current at that time.
     */
    private IWXAPI api;
    /**
     * Non-null only while a payment waits for its answer. onResp clears it, so a repeated answer
     * is ignored.
     */
    private PayListener mPayListener;
    /**
     * The application context is used so the receiver registration does not hold on to the
     * Activity.
     */
    private Context mAppContext;
    /**
     * Non-null exactly while a receiver is registered through stopListening's bookkeeping.
     */
    private BroadcastReceiver mRespReceiver;

    /**
     * Holds no state until a payment starts.
     */
    public WechatPayHelper() {
    }

    /**
     * WeChat has no separate test mode here; setting the mode has no effect.
     */
    public void setOnlieMode(boolean isOnlieMode) {
    }

    /**
     * Sends the pay request to WeChat. WeChat answers with an intent to
     * "<package>.wxapi.WXPayEntryActivity", which is caught here and read by handleIntent; the
     * answer arrives on the main thread in onResp.
     */
    public void pay(Activity ac, PayInfo info, PayListener payListener) {
        if (info == null || !info.isValid()) {
            payListener.onPayFail(PayAgent.PayType.WECHATPAY, PayListener.ERROR_PARM, "订单参数错误");
            return;
        }
        api = WXAPIFactory.createWXAPI(ac, ConstantKeys.WX_APP_ID);
        api.registerApp(ConstantKeys.WX_APP_ID);
        // This check comes before any state changes, so an early failure leaves a payment already
        // waiting untouched.
        if (!api.isWXAppInstalled()) {
            payListener.onPayFail(PayAgent.PayType.WECHATPAY, PayListener.ERROR_NO_WEICHAT, "未安装微信");
            return;
        }
        // A newer payment replaces one still waiting for its answer.
        stopListening();
        // The listener of a replaced payment is overwritten and never gets a callback.
        mPayListener = payListener;
        mAppContext = ac.getApplicationContext();

        PayReq req = new PayReq();
        req.appId = ConstantKeys.WX_APP_ID;
        req.partnerId = ConstantKeys.WX_PARTNER_ID;
        // The nonce is 32 hex characters from a random UUID with the dashes removed. The timestamp
        // is in seconds, not milliseconds.
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.packageValue = "Sign=WXPay";
        req.extData = info.getOrderNo();
        req.transaction = info.getOrderNo();
        L.i("微信支付:" + info.getOrderNo() + " " + info.getPrice());

        mRespReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.handleIntent(intent, WechatPayHelper.this);
            }
        };
        // Registered before sendReq, so the answer cannot arrive while nothing is listening.
        LocalBroadcastManager.getInstance(mAppContext).registerReceiver(mRespReceiver,
                new IntentFilter(mAppContext.getPackageName() + ".wxapi.WXPayEntryActivity"));
        // If the request cannot be sent, the receiver and listener are cleared first, so no later
        // answer is delivered. Only then is the failure reported synchronously.
        if (!api.sendReq(req)) {
            stopListening();
            mPayListener = null;
            payListener.onPayFail(PayAgent.PayType.WECHATPAY, PayListener.ERROR_OTHER, "无法调起微信支付");
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Drops responses of other kinds, and answers that arrive when no payment is waiting.
        if (!(resp instanceof PayResp) || mPayListener == null) {
            return;
        }
        // State is cleared before the callback, so a listener that starts a new payment from
        // inside it does not have its new receiver removed.
        PayListener payListener = mPayListener;
        mPayListener = null;
        stopListening();
        L.i("微信支付结果:" + resp.errCode + " " + resp.errStr);
        // ERR_OK passes the whole response to onPaySuccess, a user cancel maps to ERROR_CANCEL,
        // and every other code carries WeChat's errStr.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            payListener.onPaySuccess(PayAgent.PayType.WECHATPAY, resp);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            payListener.onPayFail(PayAgent.PayType.WECHATPAY, PayListener.ERROR_CANCEL, "支付已取消");
        } else {
            payListener.onPayFail(PayAgent.PayType.WECHATPAY, PayListener.ERROR_OTHER, resp.errStr);
        }
    }

    /**
     * Leaves mPayListener alone, and does nothing when no receiver is registered.
     */
    private void stopListening() {
        if (mRespReceiver != null && mAppContext != null) {
            LocalBroadcastManager.getInstance(mAppContext).unregisterReceiver(mRespReceiver);
        }
        mRespReceiver = null;
    }
}
