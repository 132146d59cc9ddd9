package nei.neiquan.hippo.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import butterknife.ButterKnife;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.utils.PixelUtil;
import nei.neiquan.hippo.utils.ToastUtil;

/**
 * Centred dialog with one text field for a profile value (NickNameDialog, MottoDialog). It opens
 * with the value stored under its preference key; 确定 hands the trimmed text to save.
 */
abstract class TextEditDialog extends Dialog {

    Context mCtx;

    private final int layoutId;
    private final String preferenceKey;
    private final String emptyToast;

    TextEditDialog(Context context, int layoutId, String preferenceKey, String emptyToast) {
        super(context, R.style.CommonDialog);
        mCtx = context;
        this.layoutId = layoutId;
        this.preferenceKey = preferenceKey;
        this.emptyToast = emptyToast;
    }

    /**
     * The text field, bound by the subclass.
     */
    abstract EditText edit();

    /**
     * Hands the trimmed, non-empty text to the host screen, which saves it.
     */
    abstract void save(String text);

    /**
     * Whether the stored value is shown in the field when the dialog opens.
     */
    boolean shows(String current) {
        return current != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // The screen width less the x100 margin on each side; the height comes from the layout.
        int width = PixelUtil.getScreenWidth(mCtx) - (int) mCtx.getResources().getDimension(R.dimen.x100) * 2;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        View view = ((LayoutInflater) (mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
                .inflate(layoutId, null);
        setContentView(view, params);
        ButterKnife.bind(this);
        String current = HemaApplication.userPreference.get(preferenceKey);
        if (shows(current)) {
            edit().setText(current);
            edit().setSelection(edit().getText().length());
        }
    }

    /**
     * 确定: empty text is refused and the dialog stays open.
     */
    void sure() {
        String text = edit().getText().toString().trim();
        if (text.length() == 0) {
            ToastUtil.showToast(mCtx, emptyToast);
            return;
        }
        save(text);
        dismiss();
    }
}
