/*
 * A bottom sheet with three payment buttons and a cancel button. onCreate sizes and animates the
 * window like the other bottom sheets and binds the four buttons. Each payment button passes a
 * fixed Chinese label to SelectPayListener and then dismisses the dialog; cancel only dismisses.
 * The listener must be set through setOnSelectPayListener before a payment button is tapped, since
 * onClick calls it directly.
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
import nei.neiquan.hippo.utils.PixelUtil;

public class PayWayDialog extends Dialog {
    Context mCtx;
    @BindView(R.id.wx)
    Button wx;
    @BindView(R.id.zfb)
    Button zfb;
    @BindView(R.id.czk)
    Button czk;
    @BindView(R.id.cancel)
    Button cancel;
    private SelectPayListener selectPayListener;

    public static PayWayDialog getInstance(Context ctx) {
        return new PayWayDialog(ctx);
    }

    public PayWayDialog(Context context) {
        super(context, R.style.CommonDialog);
        this.mCtx = context;
    }


    /**
     * 自定义dialog
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(true);// 可取消
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.pop_frombottom);  //添加动画
        int width = PixelUtil.getScreenWidth(mCtx);   //重新设置Dialog的大小
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.me_dialog_pay, null);//得到加载view
        setContentView(v, params);
        ButterKnife.bind(this);
    }


    @OnClick({R.id.wx, R.id.zfb, R.id.czk, R.id.cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wx:
                // The listener gets the label string, not the button, so callers must compare
                // against these exact strings; it runs before the dialog closes.
                selectPayListener.selectPayWay("微信");
                dismiss();
                break;
            case R.id.zfb:
                selectPayListener.selectPayWay("支付宝");
                dismiss();
                break;
            case R.id.czk:
                selectPayListener.selectPayWay("河马卡");
                dismiss();
                break;
            // Cancel does not call the listener, so the caller is not told that no way of paying
            // was chosen.
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setOnSelectPayListener(SelectPayListener onSelectPayListener) {
        this.selectPayListener = onSelectPayListener;
    }


    public interface SelectPayListener {
        void selectPayWay(String payway);
    }
}
