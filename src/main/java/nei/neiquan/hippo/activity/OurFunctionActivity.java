/*
 * Shows the fixed about-us web page. It only names the title and address for the parent screen to
 * load, and startIntent opens it with no extras.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.Intent;

import nei.neiquan.hippo.constant.NetUrlV2;

/**
 * 品牌理念(关于我们中的功能介绍), the h5 page NetUrlV2.ABOUT_OUR.
 */
public class OurFunctionActivity extends DefaultHtmlActivity {
    @Override
    protected String pageTitle() {
        return "品牌理念";
    }

    @Override
    protected String pageUrl() {
        return NetUrlV2.ABOUT_OUR;
    }

    public static void startIntent(Context context) {
        Intent intent = new Intent(context, OurFunctionActivity.class);
        context.startActivity(intent);
    }
}
