/*
 * Top-anchored scope picker with the same layout, arrow handling and preference-filled options as
 * SelectActivityLocDialog, but it reports the choice by broadcast instead of calling its host. A
 * tap sets the title and a scope code of 1, 2 or 3, and onClick then sends a local broadcast
 * carrying that code. onCreate registers the dialog with the default EventBus, and onStop
 * unregisters it.
 */
package nei.neiquan.hippo.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.bean.eventbus.EventHelpRange;
import nei.neiquan.hippo.utils.PixelUtil;
import nei.neiquan.hippo.utils.TextDrawableUtil;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectLocDialog extends Dialog {

    Context mCtx;

    @BindView(R.id.locCommunity)
    TextView locCommunity;
    @BindView(R.id.locCity)
    TextView locCity;
    @BindView(R.id.locCountry)
    TextView locCountry;

    private TextView title;
    /**
     * Scope code sent with the broadcast; it is -1 until an option is tapped, and each later tap
     * overwrites it.
     */
    private int position = -1;
    /**
     * Obtained once in the constructor from the dialog's context and reused for every broadcast.
     */
    private LocalBroadcastManager localBroadcastManager;

    public SelectLocDialog(Context context, TextView title) {
        super(context, R.style.MyDialogStyleTop);
        mCtx = context;
        this.title = title;
        localBroadcastManager = LocalBroadcastManager.getInstance(mCtx);
    }

    public static SelectLocDialog getInstance(Context ctx, TextView title) {
        return new SelectLocDialog(ctx, title);
    }

    @Override
    public void show() {
        TextDrawableUtil.settingTextDrawableTop(mCtx, title, R.mipmap.icon_arrow_up_black, 3);
        super.show();
    }

    @Override
    public void dismiss() {
        // Cancel paths also run through dismiss, so the title arrow points down again however the
        // picker closes.
        TextDrawableUtil.settingTextDrawableTop(mCtx, title, R.mipmap.icon_arrow_down_black, 3);
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = window.getAttributes();
        float marginHei = mCtx.getResources().getDimension(R.dimen.y130);
        lp.y = (int) marginHei;
        int screenWidth = PixelUtil.getScreenWidth(mCtx);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        View view = ((LayoutInflater) (mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
                .inflate(R.layout.me_dialog_select_loc, null);
        setContentView(view, params);
        // EventBus.register needs at least one @Subscribe method on the class, and
        // onMessageHelpRange provides it.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        if (!StringUtils.isEmpty(HemaApplication.userPreference.get("communityString"))) {
            locCommunity.setText(HemaApplication.userPreference.get("communityString"));
        }
        if (!StringUtils.isEmpty(HemaApplication.userPreference.get("city"))) {
            locCity.setText(HemaApplication.userPreference.get("city"));
        }
        locCountry.setText("全国");
    }

    @OnClick({R.id.locCommunity, R.id.locCity, R.id.locCountry})
    public void onClick(View view) {
        // The title takes the tapped option's trimmed text, so a blank preference shows the
        // layout's default. The codes are community 1, city 2 and country-wide 3.
        switch (view.getId()) {
            case R.id.locCommunity:
                dismiss();
                title.setText(locCommunity.getText().toString().trim());
                position = 1;
                break;
            case R.id.locCity:
                dismiss();
                title.setText(locCity.getText().toString().trim());
                position = 2;
                break;
            case R.id.locCountry:
                dismiss();
                title.setText("全国");
                position = 3;
                break;
        }

        // This runs after the switch on every tap, so receivers registered for
        // neighbor_content_refresh on the same LocalBroadcastManager read the code from the
        // scopeLimit extra.
        Intent intent = new Intent("neighbor_content_refresh");
        intent.putExtra("scopeLimit", position);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Takes EventHelpRange posts while the dialog is registered; the body ignores them.
     */
    @Subscribe
    public void onMessageHelpRange(EventHelpRange eventHelpRange) {

    }

    @Override
    protected void onStop() {
        // Undoes the onCreate registration once the dialog is no longer visible.
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
