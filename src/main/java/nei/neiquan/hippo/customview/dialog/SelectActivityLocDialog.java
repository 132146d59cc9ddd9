/*
 * Drops a scope picker from near the top of the screen, under a title view owned by the caller,
 * offering community, city and a fixed country-wide option. show and dismiss swap an up or down
 * arrow on that title so it reflects whether the picker is open. onCreate fills the first two
 * options from HemaApplication.userPreference. A tap closes the picker, copies the chosen option's
 * text into the title and tells the host HeMaActivityAct which scope, 1 to 3, was picked.
 */
package nei.neiquan.hippo.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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
import nei.neiquan.hippo.activity.HeMaActivityAct;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.utils.TextDrawableUtil;

import org.apache.commons.lang.StringUtils;

public class SelectActivityLocDialog extends Dialog {

    Context mCtx;

    @BindView(R.id.locCommunity)
    TextView locCommunity;
    @BindView(R.id.locCity)
    TextView locCity;
    @BindView(R.id.locCountry)
    TextView locCountry;

    /**
     * Header view outside the dialog; it receives both the arrow icon and the chosen option's
     * text.
     */
    private TextView title;

    /**
     * Returns a new instance on every call; none is kept.
     */
    public static SelectActivityLocDialog getInstance(Context ctx, TextView title) {
        return new SelectActivityLocDialog(ctx, title);
    }

    public SelectActivityLocDialog(Context context, TextView title) {
        super(context, R.style.MyDialogStyleTop);
        mCtx = context;
        this.title = title;
    }

    @Override
    public void show() {
        TextDrawableUtil.settingTextDrawableTop(mCtx, title, R.mipmap.icon_arrow_up_black, 3);
        super.show();
    }

    @Override
    public void dismiss() {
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
        // With top gravity, y is the distance from the top edge, so the picker sits the y130
        // dimension below it.
        lp.y = (int) marginHei;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        View view = ((LayoutInflater) (mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
                .inflate(R.layout.me_dialog_select_loc, null);
        setContentView(view, params);
        ButterKnife.bind(this);
        // StringUtils.isEmpty treats null and empty alike, so a missing preference leaves the
        // option with the layout's own text.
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
        switch (view.getId()) {
            // The context given to the constructor must be a HeMaActivityAct, or the cast in each
            // case throws. The title copies the tapped option's trimmed text, so an option that
            // was never filled from preferences passes its layout text.
            case R.id.locCommunity:
                dismiss();
                title.setText(locCommunity.getText().toString().trim());
                ((HeMaActivityAct) mCtx).selectScope(1);
                break;
            case R.id.locCity:
                dismiss();
                title.setText(locCity.getText().toString().trim());
                ((HeMaActivityAct) mCtx).selectScope(2);
                break;
            case R.id.locCountry:
                dismiss();
                title.setText("全国");
                ((HeMaActivityAct) mCtx).selectScope(3);
                break;
        }
    }


}
