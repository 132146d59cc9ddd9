/*
 * Shows a partner detail page that the partner web page asks for through the bridge. startIntent
 * stores the bridge's JSON text in an extra, and findView passes it to the shared loader with a
 * default title.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.Intent;

/**
 * 入驻商家详情: a page the partner h5 opens through the bridge's toPartnerDetail(json).
 */
public class PartnerDetailActivity extends DefaultHtmlActivity {
    private static final String INTENT_TO_PARTNER_DETAIL = "intent_to_partner_detail";

    @Override
    protected void findView() {
        loadBridgePage(INTENT_TO_PARTNER_DETAIL, "商家详情", "入驻商家详情");
    }

    public static void startIntent(Context context, String json) {
        Intent intent = new Intent(context, PartnerDetailActivity.class);
        intent.putExtra(INTENT_TO_PARTNER_DETAIL, json);
        context.startActivity(intent);
    }
}
