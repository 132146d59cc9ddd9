/*
 * Shows a full-screen password prompt in a PopupWindow and hands the typed password, or a cancel,
 * to a caller-supplied listener. The constructor inflates the layout and wires the clicks. The
 * caller must call setOnConfirmListener before the user can tap. After that it calls show, and it
 * calls dismiss and clearEditText itself, because neither button closes the popup or clears the
 * field.
 */
package nei.neiquan.hippo.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import nei.neiquan.hippo.R;

public class ConfirmPwdDialogue {
    private PopupWindow popupWindow;
    private Context context;
    private View view;

    private TextView confirm;
    private ImageView cancel;
    private EditText password;
    /**
     * Must be set before either button is tapped, since both click handlers call it with no null
     * check.
     */
    private OnConfirmListener onConfirmListener;

    public ConfirmPwdDialogue(Context context, View view) {
        this.context = context;
        this.view = view;
        init();
    }

    public void init() {
        popupWindow = new PopupWindow(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_get_cash_layout, null, false);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Focusable so the password EditText can take keyboard input inside the popup.
        popupWindow.setFocusable(true);
        confirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        password = (EditText) contentView.findViewById(R.id.et_input_pwd);
        cancel = (ImageView) contentView.findViewById(R.id.iv_cancel);
        setListener();
    }

    private void setListener() {
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are trimmed, so an all-space entry arrives as an
                // empty string.
                onConfirmListener.onConfirmClick(password.getText().toString().trim());
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmListener.onCancelClick();
            }
        });
    }

    public interface OnConfirmListener {
        void onConfirmClick(String pwd);

        void onCancelClick();
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void show() {
        // The popup is anchored through this view's window, so the view must already be attached
        // when show is called.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Lets a caller reset the field after a wrong password without rebuilding the popup.
     */
    public void clearEditText() {
        password.setText("");
    }

}
