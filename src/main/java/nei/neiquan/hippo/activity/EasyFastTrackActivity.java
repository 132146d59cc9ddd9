/*
 * Shows a page that the market web page asks for through the bridge. startIntent stores the
 * bridge's JSON text in an extra, and findView hands that extra to the shared loader with a
 * default title.
 */
package nei.neiquan.hippo.activity;

import android.content.Context;
import android.content.Intent;

/**
 * 快速通道: a page the market h5 opens through the bridge's kuaisutongdao(json).
 */
public class EasyFastTrackActivity extends DefaultHtmlActivity {
    private static final String INTENT_TO_FAST_TRACK = "intent_to_fast_track";

    @Override
    protected void findView() {
        loadBridgePage(INTENT_TO_FAST_TRACK, "快速通道", "快速通道");
    }

    public static void startIntent(Context context, String json) {
        Intent intent = new Intent(context, EasyFastTrackActivity.class);
        intent.putExtra(INTENT_TO_FAST_TRACK, json);
        context.startActivity(intent);
    }
}
