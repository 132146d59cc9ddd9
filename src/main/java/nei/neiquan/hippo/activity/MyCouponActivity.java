package nei.neiquan.hippo.activity;

import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.constant.NetUrlV2;

/**
 * 我的卡券(电子优惠券), the h5 page NetUrlV2.MY_COUPON. Its "逛逛商家" button calls the bridge's
 * goShop, which closes this screen and opens the market tab.
 */
public class MyCouponActivity extends DefaultHtmlActivity {
    @Override
    protected String pageTitle() {
        return "我的卡券";
    }

    @Override
    protected String pageUrl() {
        return NetUrlV2.MY_COUPON + "?userName=" + HemaApplication.userPreference.get("username")
                + "&communityId=" + HemaApplication.userPreference.getInt("communityId");
    }
}
