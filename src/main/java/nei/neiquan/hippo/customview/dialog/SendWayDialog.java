/*
 * Bottom sheet for choosing how an order is delivered, built on the me_dialog_image layout, whose
 * camera and photo buttons are relabeled in onCreate. Either delivery choice calls updateSendWay
 * on the host OrderSettleActivityV2 with a label, an empty string and a code, then closes; cancel
 * only closes.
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
import nei.neiquan.hippo.activity.OrderSettleActivityV2;
import nei.neiquan.hippo.utils.PixelUtil;

public class SendWayDialog extends Dialog {
    @BindView(R.id.camera)
    Button camera;
    @BindView(R.id.photo)
    Button photo;
    @BindView(R.id.cancel)
    Button cancel;

    Context mCtx;

    public static SendWayDialog getInstance(Context ctx) {
        return new SendWayDialog(ctx);
    }


    public SendWayDialog(Context context) {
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
        // Full screen width, with the height following the inflated layout.
        int screenWidth = PixelUtil.getScreenWidth(mCtx);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        View view = ((LayoutInflater) (mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
                .inflate(R.layout.me_dialog_image, null);
        setContentView(view, params);
        ButterKnife.bind(this);
        // The labels must be set after ButterKnife.bind, because the button fields are null until
        // then.
        camera.setText("送货上门");
        photo.setText("自提");
    }

    @OnClick({R.id.camera, R.id.photo, R.id.cancel})
    public void onClick(View view) {
        // The constructor's context must be an OrderSettleActivityV2 for the casts to succeed. The
        // camera button sends code 1 and the photo button sends code 0, each before dismissing.
        switch (view.getId()) {
            case R.id.camera:
                ((OrderSettleActivityV2) mCtx).updateSendWay("送货上门", "", 1);
                dismiss();
                break;
            case R.id.photo:
                ((OrderSettleActivityV2) mCtx).updateSendWay("门店自提", "", 0);
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }
}
