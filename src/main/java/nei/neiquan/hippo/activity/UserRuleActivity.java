package nei.neiquan.hippo.activity;

import nei.neiquan.hippo.constant.NetUrlV2;

/**
 * 河马卡规则
 * The "type" extra picks the page: 0 使用规则 (wallet), 1 绑卡说明 (bind card).
 */
public class UserRuleActivity extends DefaultHtmlActivity {
    // A missing extra reads as 0, the usage rules.
    private boolean isBindRule() {
        return getIntent().getIntExtra("type", 0) == 1;
    }

    @Override
    protected String pageTitle() {
        return isBindRule() ? "绑卡说明" : "使用规则";
    }

    @Override
    protected String pageUrl() {
        return isBindRule() ? NetUrlV2.BIND_RULE : NetUrlV2.USE_RULE;
    }
}
