package nei.neiquan.hippo.activity;

import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.constant.NetUrlV2;

/**
 * 我的成长值(会员等级), the h5 page NetUrlV2.LEVEL_USER for the saved user.
 */
public class MyUserLevelActivity extends DefaultHtmlActivity {
    @Override
    protected String pageTitle() {
        return "我的成长值";
    }

    @Override
    protected String pageUrl() {
        return NetUrlV2.LEVEL_USER + HemaApplication.userPreference.get("username");
    }
}
