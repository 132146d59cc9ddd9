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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.PersonalSettingActivityV2;
import nei.neiquan.hippo.application.HemaApplication;
import nei.neiquan.hippo.utils.PixelUtil;
import nei.neiquan.hippo.utils.ToastUtil;

/**
 * Centred dialog for editing the nickname. It opens with the current nickname; 确定 hands the
 * trimmed text to the host screen's updateNickName, which saves it.
 */
public class NickNameDialog extends Dialog {
    @BindView(R.id.nickname_edit)
    EditText nicknameEdit;

    static NickNameDialog nicknameDialog;

    Context mCtx;

    /**
     * New instance on every call, and the static field keeps only the latest one.
     */
    public static NickNameDialog getInstance(Context ctx) {
        nicknameDialog = new NickNameDialog(ctx);
        return nicknameDialog;
    }

    public NickNameDialog(Context context) {
        super(context, R.style.CommonDialog);
        mCtx = context;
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
                .inflate(R.layout.me_dialog_nickname, null);
        setContentView(view, params);
        ButterKnife.bind(this);
        String current = HemaApplication.userPreference.get("nickName");
        if (current != null) {
            nicknameEdit.setText(current);
            nicknameEdit.setSelection(nicknameEdit.getText().length());
        }
    }

    @OnClick({R.id.nickname_cancel, R.id.nickname_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nickname_cancel:
                dismiss();
                break;
            case R.id.nickname_sure:
                String text = nicknameEdit.getText().toString().trim();
                // Empty text is refused and the dialog stays open.
                if (text.length() == 0) {
                    ToastUtil.showToast(mCtx, "昵称不能为空");
                    return;
                }
                // The host context must be a PersonalSettingActivityV2, or the cast throws.
                ((PersonalSettingActivityV2) mCtx).updateNickName(text);
                dismiss();
                break;
        }
    }
}
