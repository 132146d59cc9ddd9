package nei.neiquan.hippo.activity;

/**
 * 协议与说明页面(用户服务协议、优惠说明、优惠券说明)
 * The caller puts the title under "TITLE" and the h5 address under "URL".
 */
public class UserServiceAgreementActivity extends DefaultHtmlActivity {
    @Override
    protected String pageTitle() {
        return getIntent().getStringExtra("TITLE");
    }

    @Override
    protected String pageUrl() {
        return getIntent().getStringExtra("URL");
    }
}
