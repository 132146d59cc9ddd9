/*
 * Alternative singleton that builds a PayInfo from loose order values with a fixed body, notify
 * address and IP, then sends it through the PayAgent singleton.
 */
package nei.neiquan.hippo.netpay.pay.com;

import android.app.Activity;

public class PayAgentUtils {

    private        String           notifyUrl;
    private        String           notifyIp;
    private static volatile PayAgentUtils instance;

    private PayAgentUtils() {
    }

    public static PayAgentUtils getInstance() {
        if (instance == null) {
            synchronized (PayAgentUtils.class) {
                if (instance == null) {
                    instance = new PayAgentUtils();
                }
            }
        }

        return instance;
    }

    /**
     * Takes subject before price, the reverse of PayAgent's string overload, so callers must pass
     * arguments in this order.
     */
    public void pay(Activity ac, PayAgent.PayType payType,String orderNum,String subject, String price, PayListener payListener) {

        PayAgent payHelper = PayAgent.getInstance();

        PayInfo payInfo = new PayInfo();
        payInfo.setBody("商品");
        payInfo.setNotifyUrl("http://203.0.113.10/test");
        payInfo.setNotifyIp("127.0.0.1");
        payInfo.setSubject(subject);
        // Concatenating with an empty string turns a null price into the text null.
        payInfo.setPrice(price+"");
        payInfo.setOrderNo(orderNum);

        payHelper.pay(ac, payType, payInfo, payListener);
    }

}
