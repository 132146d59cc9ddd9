/*
 * Shows a full-width sheet anchored to the bottom of the screen with a close control and two
 * publish choices. onCreate sizes and inflates the window and binds the views through ButterKnife.
 * The single click handler then dismisses the dialog and, for either choice, hands an integer type
 * to PublishHelpActV2.startIntent through toPublish.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.PublishHelpActV2;
import nei.neiquan.hippo.utils.PixelUtil;

public class PublishDialog extends Dialog {

    @BindView(R.id.imgClose)
    ImageView imgClose;
    @BindView(R.id.postService)
    TextView postService;
    @BindView(R.id.postHelp)
    TextView postHelp;

    Context mCtx;

    /**
     * Builds a new dialog on every call, so callers never share an instance.
     */
    public static PublishDialog getInstance(Context ctx) {
        return new PublishDialog(ctx);
    }

    public PublishDialog(Context context) {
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
        // The content is as wide as PixelUtil.getScreenWidth reports and as tall as the inflated
        // layout needs.
        int screenWidth = PixelUtil.getScreenWidth(mCtx);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        View view = ((LayoutInflater) (mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
                .inflate(R.layout.me_dialog_publish, null);
        setContentView(view, params);
        // Binding must follow setContentView, because ButterKnife looks up the annotated views
        // inside the content just set; run earlier, those views would not be found.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.imgClose, R.id.postService, R.id.postHelp})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgClose:
                dismiss();
                break;
            // Dismissal comes before the launch, so the sheet is closed when the next screen
            // opens; the service choice maps to type 1 and the help choice to type 0.
            case R.id.postService:
                dismiss();
                toPublish(1);
                break;
            case R.id.postHelp:
                dismiss();
                toPublish(0);
                break;
        }
    }

    /**
     * The constructor's context is used as the launch context for PublishHelpActV2.
     */
    private void toPublish(int type) {
        PublishHelpActV2.startIntent(mCtx, type);
    }


}
