/*
 * Starts an Alipay payment. It checks the order, builds the quoted key="value" order string from
 * the merchant constants and the PayInfo, and runs the SDK's blocking pay call on a new thread.
 * The raw result string comes back to the main thread through a Handler, where PayResult parses it
 * and the status picks the listener callback. Nothing is kept between payments: each call makes
 * its own Handler and thread.
 */
package nei.neiquan.hippo.netpay.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import nei.neiquan.hippo.netpay.pay.com.ConstantKeys;
import nei.neiquan.hippo.netpay.pay.com.L;
import nei.neiquan.hippo.netpay.pay.com.PayAgent;
import nei.neiquan.hippo.netpay.pay.com.PayInfo;
import nei.neiquan.hippo.netpay.pay.com.PayListener;

/**
 * 支付宝支付
 */
public class AlipayHelper {

    /**
     * Tags the result Message so the Handler can ignore any other what value.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Holds no state.
     */
    public AlipayHelper() {
    }

    /**
     * Alipay has no separate test mode here; setting the mode has no effect.
     */
    public void setOnlieMode(boolean isOnlieMode) {
    }

    /**
     * The SDK call blocks, so it runs on a worker thread; the answer comes back to the main thread
     * as a Message whose obj is the SDK's result string. Success hands that Message to
     * onPaySuccess, which the pay screens read with PayResult.
     */
    public void pay(final Activity ac, PayInfo info, final PayListener payListener) {
        // An invalid order fails synchronously on the caller's thread, before the SDK is touched.
        if (info == null || !info.isValid()) {
            payListener.onPayFail(PayAgent.PayType.ALIPAY, PayListener.ERROR_PARM, "订单参数错误");
            return;
        }
        final String orderInfo = getOrderInfo(info);
        L.i("支付宝订单:" + orderInfo);

        // Bound to the main looper, so listener callbacks run on the main thread whichever thread
        // called pay.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == SDK_PAY_FLAG) {
                    onPayResult(msg, payListener);
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(ac);
                // Blocks until the user finishes in Alipay. The true flag lets the SDK show its
                // own loading view.
                String result = payTask.pay(orderInfo, true);
                handler.sendMessage(handler.obtainMessage(SDK_PAY_FLAG, result));
            }
        }).start();
    }

    /**
     * Maps the status string to an outcome. For example, 9000 passes the whole Message to
     * onPaySuccess and 6001 reports a cancel. Any other value, including a null status when the
     * string had no resultStatus part, goes to ERROR_OTHER with the memo, which is empty when
     * absent.
     */
    private void onPayResult(Message msg, PayListener payListener) {
        PayResult payResult = new PayResult((String) msg.obj);
        L.i("支付宝结果:" + payResult.toString());
        String resultStatus = payResult.getResultStatus();
        if ("9000".equals(resultStatus)) {
            payListener.onPaySuccess(PayAgent.PayType.ALIPAY, msg);
        } else if ("8000".equals(resultStatus)) {
            // 结果确认中，以服务端通知为准
            payListener.onPayFail(PayAgent.PayType.ALIPAY, PayListener.ERROR_CONFIM, "支付结果确认中");
        } else if ("6001".equals(resultStatus)) {
            payListener.onPayFail(PayAgent.PayType.ALIPAY, PayListener.ERROR_CANCEL, "支付已取消");
        } else {
            payListener.onPayFail(PayAgent.PayType.ALIPAY, PayListener.ERROR_OTHER, payResult.getMemo());
        }
    }

    /**
     * 订单信息：key="value" 以 & 连接
     */
    private String getOrderInfo(PayInfo info) {
        // The PayInfo values are inserted as given; for example, a price of "0.01" becomes
        // total_fee="0.01". it_b_pay gives the order a 30-minute time limit.
        return "partner=\"" + ConstantKeys.ALI_PARTNER + "\""
                + "&seller_id=\"" + ConstantKeys.ALI_SELLER + "\""
                + "&out_trade_no=\"" + info.getOrderNo() + "\""
                + "&subject=\"" + info.getSubject() + "\""
                + "&body=\"" + info.getBody() + "\""
                + "&total_fee=\"" + info.getPrice() + "\""
                + "&notify_url=\"" + info.getNotifyUrl() + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\"";
    }
}
