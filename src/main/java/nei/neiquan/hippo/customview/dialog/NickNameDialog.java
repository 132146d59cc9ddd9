package nei.neiquan.hippo.customview.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.PersonalSettingActivityV2;

/**
 * Centred dialog for editing the nickname. It opens with the current nickname; 确定 hands the
 * trimmed text to the host screen's updateNickName, which saves it.
 */
public class NickNameDialog extends TextEditDialog {
    @BindView(R.id.nickname_edit)
    EditText nicknameEdit;

    /**
     * New instance on every call; none is kept.
     */
    public static NickNameDialog getInstance(Context ctx) {
        return new NickNameDialog(ctx);
    }

    public NickNameDialog(Context context) {
        super(context, R.layout.me_dialog_nickname, "nickName", "昵称不能为空");
    }

    @Override
    EditText edit() {
        return nicknameEdit;
    }

    @Override
    void save(String text) {
        // The host context must be a PersonalSettingActivityV2, or the cast throws.
        ((PersonalSettingActivityV2) mCtx).updateNickName(text);
    }

    @OnClick({R.id.nickname_cancel, R.id.nickname_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nickname_cancel:
                dismiss();
                break;
            case R.id.nickname_sure:
                sure();
                break;
        }
    }
}
