/*
 * Bottom sheet with two choices and a cancel button. A choice writes the picked value straight
 * into the host PersonalSettingActivityV2 through updateSex and then closes, while cancel closes
 * without an update. onCreate sets full width, bottom gravity and the pop_frombottom window
 * animation before it inflates me_dialog_sex and binds the views.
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
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.PersonalSettingActivityV2;
import nei.neiquan.hippo.utils.PixelUtil;

public class SexDialog extends Dialog {
    @BindView(R.id.man)
    Button man;
    @BindView(R.id.woman)
    Button woman;
    @BindView(R.id.cancel)
    Button cancel;

    Context mCtx;

    /**
     * New instance on every call; none is kept.
     */
    public static SexDialog getInstance(Context ctx) {
        return new SexDialog(ctx);
    }

    public SexDialog(Context context) {
        super(context, R.style.CommonDialog);
        mCtx = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.pop_frombottom);
        int screenWidth = PixelUtil.getScreenWidth(mCtx);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        View view = ((LayoutInflater) (mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
                .inflate(R.layout.me_dialog_sex, null);
        setContentView(view, params);
        // Binding runs after setContentView, because ButterKnife looks up the three buttons in the
        // content view just set.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.man, R.id.woman, R.id.cancel})
    public void onClick(View view) {
        // The cast requires the dialog to have been built with a PersonalSettingActivityV2. Each
        // choice passes its fixed literal before dismissing, so the host updates while the sheet
        // is still up.
        switch (view.getId()) {
            case R.id.man:
                ((PersonalSettingActivityV2) mCtx).updateSex("男");
                dismiss();
                break;
            case R.id.woman:
                ((PersonalSettingActivityV2) mCtx).updateSex("女");
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }
}
