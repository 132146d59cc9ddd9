package nei.neiquan.hippo.customview.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.PersonalSettingActivityV2;

/**
 * Centred dialog for editing the signature (个性签名). It opens with the current signature, unless the
 * stored value is the marker "empty"; 确定 hands the trimmed text to the host screen's updateMotto,
 * which saves it.
 */
public class MottoDialog extends TextEditDialog {
    @BindView(R.id.motto_edit)
    EditText mottoEdit;

    /**
     * New instance on every call; none is kept.
     */
    public static MottoDialog getInstance(Context ctx) {
        return new MottoDialog(ctx);
    }

    public MottoDialog(Context context) {
        super(context, R.layout.me_dialog_motto, "motto", "个性签名不能为空");
    }

    @Override
    EditText edit() {
        return mottoEdit;
    }

    @Override
    boolean shows(String current) {
        return current != null && !"empty".equals(current);
    }

    @Override
    void save(String text) {
        // The host context must be a PersonalSettingActivityV2, or the cast throws.
        ((PersonalSettingActivityV2) mCtx).updateMotto(text);
    }

    @OnClick({R.id.motto_cancel, R.id.motto_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.motto_cancel:
                dismiss();
                break;
            case R.id.motto_sure:
                sure();
                break;
        }
    }
}
