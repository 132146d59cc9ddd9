/*
 * Exposes a constructor and an online-mode setter whose bodies are empty, so calling either has no
 * effect.
 */
package nei.neiquan.hippo.netpay.pay.uppay;

/**
 * 银联支付
 */

public class UpPayHelper {

    public UpPayHelper() {
    }

    public void setOnlieMode(boolean isOnlieMode) {
    }
}
