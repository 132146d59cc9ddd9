/*
 * A comment box that rises from the bottom of the screen. onCreate places the window at the
 * bottom, sets the slide animation and the full screen width, inflates the layout and binds the
 * field and buttons. show opens the keyboard and dismiss closes it. Send trims the text and
 * URL-encodes it as UTF-8 unless the isCode flag is set. It passes a non-empty result to
 * OnSendListener and shows a toast when the text is empty. Sending closes the keyboard but leaves
 * the dialog open; clear empties the field.
 */
package nei.neiquan.hippo.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.utils.KeyBoardUtil;
import nei.neiquan.hippo.utils.PixelUtil;
import nei.neiquan.hippo.utils.ToastUtil;

public class CommentDialog extends Dialog {
    Context mCtx;
    @BindView(R.id.comment)
    EditText comment;
    @BindView(R.id.send)
    Button send;

    private OnSendListener mOnSendListener;

    //标识是否是已经编码的字符串
    private boolean isCode;


    public CommentDialog(Context context, OnSendListener mOnSendListener) {
        super(context, R.style.LoadingDialog);
        this.mCtx = context;
        this.mOnSendListener = mOnSendListener;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made cancellable here, and again below together with cancel on outside touch.
        this.setCancelable(true);// 可取消
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.pop_frombottom);  //添加动画
        int width = PixelUtil.getScreenWidth(mCtx);   //重新设置Dialog的大小
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.me_dialog_comment, null);//得到加载view
        setContentView(v, params);
        ButterKnife.bind(this);
    }

    @Override
    public void show() {
        KeyBoardUtil.openKeybord(comment, mCtx);
        super.show();
    }

    @Override
    public void dismiss() {
        KeyBoardUtil.closeKeybord(comment, mCtx);
        super.dismiss();
    }

    @OnClick({R.id.send, R.id.close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send:
                try {
                    // Trimming turns input that is only spaces into an empty string, so it reaches
                    // the toast branch rather than the listener.
                    String msg = comment.getText().toString().trim();
                    String msgText;
                    if (!isCode) {//不是已经编码的
                        //如果有中文，进行转码
                        msgText = URLEncoder.encode(msg, "UTF-8");
                    } else {
                        msgText = msg;
                    }

                    // Encoding keeps empty text empty and non-empty text non-empty, so this check
                    // reflects the trimmed input; for example "a b" is sent as "a+b".
                    if (!TextUtils.isEmpty(msgText)) {
                        // Needs the listener passed to the constructor to be non-null; the dialog
                        // stays open, so the caller decides whether to dismiss it or call clear.
                        mOnSendListener.send(msgText);
                        KeyBoardUtil.closeKeybord(comment, mCtx);
                    } else {
                        ToastUtil.showToast(mCtx, "评论不能为空!");
                    }
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform must support, so this branch only
                    // logs.
                    e.printStackTrace();
                }

                break;
            case R.id.close:
                dismiss();
                break;
        }
    }

    public void clear() {
        comment.setText("");
    }

    public boolean isCode() {
        return isCode;
    }

    /**
     * When true, the trimmed text goes to the listener exactly as typed, with no URL encoding.
     */
    public void setCode(boolean code) {
        isCode = code;
    }

    public interface OnSendListener {
        void send(String msg);
    }
}
