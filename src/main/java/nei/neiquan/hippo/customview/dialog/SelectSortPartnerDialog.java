/*
 * Drops a full-width list of five time ranges from just below the top of the screen and reports
 * the tapped one as a sort code through SelectSortTypeListener. The caller creates the dialog,
 * sets a listener with setOnSelectPayListener and shows it. Each tap calls the listener and then
 * dismisses.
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
import nei.neiquan.hippo.utils.PixelUtil;

public class SelectSortPartnerDialog extends Dialog {

    Context mCtx;

    @BindView(R.id.billboard_all)
    TextView billboardAll;
    @BindView(R.id.billboard_day)
    TextView billboardDay;
    @BindView(R.id.billboard_month)
    TextView billboardMonth;
    @BindView(R.id.billboard_quarter)
    TextView billboardQuarter;
    @BindView(R.id.billboard_year)
    TextView billboardYear;


    /**
     * Set only through setOnSelectPayListener; onClick calls it without a check, so it must be set
     * before the user can tap.
     */
    private SelectSortTypeListener selectSortTypeListener;


    public static SelectSortPartnerDialog getInstance(Context ctx) {
        return new SelectSortPartnerDialog(ctx);
    }

    public SelectSortPartnerDialog(Context context) {
        super(context, R.style.MyDialogStyleFromTop);
        mCtx = context;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        window.setWindowAnimations(R.style.AnimTop2);
        WindowManager.LayoutParams lp = window.getAttributes();
        float marginHei = mCtx.getResources().getDimension(R.dimen.y144);
        // Top gravity makes y an offset from the top edge, here the y144 dimension; the AnimTop2
        // style supplies the window animations.
        lp.y = (int) marginHei;
        int screenWidth = PixelUtil.getScreenWidth(mCtx);
        // Unlike the location pickers, the width is the full screen width from PixelUtil rather
        // than wrap-content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        View view = ((LayoutInflater) (mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
                .inflate(R.layout.me_dialog_sort_partner, null);
        setContentView(view, params);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.billboard_all, R.id.billboard_day, R.id.billboard_month, R.id.billboard_quarter, R.id.billboard_year})
    public void onClick(View view) {
        // Codes run 0 to 4 in the order all, day, month, quarter, year. The listener runs while
        // the dialog is still showing, because dismiss comes after the switch.
        switch (view.getId()) {
            case R.id.billboard_all:
                selectSortTypeListener.selectPayWay(0);
                break;
            case R.id.billboard_day:
                selectSortTypeListener.selectPayWay(1);
                break;
            case R.id.billboard_month:
                selectSortTypeListener.selectPayWay(2);
                break;
            case R.id.billboard_quarter:
                selectSortTypeListener.selectPayWay(3);
                break;
            case R.id.billboard_year:
                selectSortTypeListener.selectPayWay(4);
                break;
        }
        dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void setOnSelectPayListener(SelectSortTypeListener selectSortTypeListener) {
        this.selectSortTypeListener = selectSortTypeListener;
    }

    /**
     * Receives the 0 to 4 range code chosen in onClick.
     */
    public interface SelectSortTypeListener {
        void selectPayWay(int sortType);
    }

}
