/*
 * Single shared entry point for payments, where getInstance hands out one lazily built agent and
 * each helper getter builds its provider helper on first use. initPay loads the keys through
 * ConstantKeys, and setOnlieMode pushes one mode to every helper. The pay overloads narrow from
 * order number and price to a full PayInfo, which the core overload sends to the helper picked by
 * PayType along with the listener.
 */
package nei.neiquan.hippo.netpay.pay.com;

import android.app.Activity;

import nei.neiquan.hippo.netpay.pay.alipay.AlipayHelper;
import nei.neiquan.hippo.netpay.pay.uppay.UpPayHelper;
import nei.neiquan.hippo.netpay.pay.wxpay.WechatPayHelper;

public class PayAgent {

    private        String           notifyUrl = "http://203.0.113.10/test";
    private        String           notifyIp  = "127.0.0.1";
    private static AlipayHelper     mAlipayHelper;
    private static WechatPayHelper  mWechatpayHelper;
    private static UpPayHelper      mUpPayHelper;
    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * partly built agent.
     */
    private static volatile PayAgent instance;
    private        boolean          isInit;

    public enum PayType {
        ALIPAY,WECHATPAY,UPPAY
    }

    private PayAgent() {
    }

    public static PayAgent getInstance() {
        if (instance == null) {
            synchronized (PayAgent.class) {
                // This second null check, made inside the lock, stops two threads that both passed
                // the first check from creating two agents.
                if (instance == null) {
                    instance = new PayAgent();
                }
            }
        }

        return instance;
    }

    public AlipayHelper getAlipayHelper() {

        if (mAlipayHelper == null) {
            mAlipayHelper = new AlipayHelper();
        }
        return mAlipayHelper;
    }

    public WechatPayHelper getWechatpayHelper() {

        if (mWechatpayHelper == null) {
            mWechatpayHelper = new WechatPayHelper();
        }
        return mWechatpayHelper;
    }

    public UpPayHelper getUpPayHelper() {

        if (mUpPayHelper == null) {
            mUpPayHelper = new UpPayHelper();
        }
        return mUpPayHelper;
    }

    public void setDebug(boolean isDebug) {
        L.isDebug = isDebug;
    }

    public void setOnlieMode(boolean isOnlieMode) {
        // Going through the getters creates any helper not yet built, so the mode reaches all
        // three even before their first use.
        getAlipayHelper().setOnlieMode(isOnlieMode);
        getUpPayHelper().setOnlieMode(isOnlieMode);
        getWechatpayHelper().setOnlieMode(isOnlieMode);
    }

    /**
     * Keys load until a call succeeds; isInit is set only when initKeys returns true, so later
     * calls return true.
     */
    public synchronized boolean initPay(Activity ac) {

        // Starting at true makes a repeat call after success return true without calling initKeys
        // again, while on a first call init ends up equal to initKeys' result.
        boolean init = true;
        if (!isInit) {
            init &= ConstantKeys.initKeys(ac);
            isInit = init;
        }

        return init;
    }

    public void pay(Activity ac, PayType type, PayInfo info, PayListener payListener) {

        switch (type) {
            case ALIPAY:
                getAlipayHelper().pay(ac, info, payListener);
                break;
            case WECHATPAY:
                getWechatpayHelper().pay(ac, info, payListener);
                break;
        }

    }

    public void pay(Activity ac, PayType type,String orderNum, String price, String subject, PayListener payListener) {

        PayAgent payHelper = PayAgent.getInstance();

        // Fills in the fixed body 商品 and this agent's notify address and IP before handing off to
        // the core pay overload.
        PayInfo payInfo = new PayInfo();
        payInfo.setBody("商品");
        payInfo.setNotifyUrl(notifyUrl);
        payInfo.setNotifyIp(notifyIp);
        payInfo.setSubject(subject);
        payInfo.setPrice(price);
        payInfo.setOrderNo(orderNum);

        payHelper.pay(ac, type, payInfo, payListener);
    }

    public void pay(Activity ac, PayType type,String orderNum,String price,PayListener payListener) {

        // The subject falls back to the same 商品 text used as the body.
        pay(ac,type,orderNum,price,"商品",payListener);

    }

    public void payWeichat(Activity ac,String orderNum,String price,PayListener payListener){
        pay(ac,PayType.WECHATPAY,orderNum,price,payListener);
    }

    public void payAlipay(Activity ac,String orderNum,String price,PayListener payListener){
        pay(ac,PayType.ALIPAY,orderNum,price,payListener);
    }

}
