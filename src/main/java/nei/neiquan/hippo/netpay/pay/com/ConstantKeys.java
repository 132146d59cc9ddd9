package nei.neiquan.hippo.netpay.pay.com;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import nei.neiquan.hippo.constant.NetUrlV2;

/**
 * 支付商户参数
 */
public class ConstantKeys {

    /**
     * 微信开放平台 AppID（与微信分享同一个应用）
     */
    public static final String WX_APP_ID = NetUrlV2.SHARE_WECHAT;
    /**
     * 微信支付商户号
     */
    public static final String WX_PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";
    /**
     * 支付宝合作者身份 ID
     */
    public static final String ALI_PARTNER = "YOUR_ALIPAY_PARTNER";
    /**
     * 支付宝收款账号
     */
    public static final String ALI_SELLER = "YOUR_ALIPAY_SELLER";

    /**
     * Checks that the merchant keys are filled in and registers the app with WeChat; true when
     * both succeed.
     */
    public static boolean initKeys(Activity ac) {
        if (TextUtils.isEmpty(ALI_PARTNER) || TextUtils.isEmpty(ALI_SELLER)
                || TextUtils.isEmpty(WX_APP_ID) || TextUtils.isEmpty(WX_PARTNER_ID)) {
            L.e("支付参数未配置");
            return false;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(ac, WX_APP_ID);
        return api.registerApp(WX_APP_ID);
    }
}
