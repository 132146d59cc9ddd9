/*
 * Shows a centered update prompt with the given text that the back key does not close, and styles
 * its buttons by the style code. Style 1 hides the first button and turns the second into a
 * download button with a progress bar; style 2 shows both buttons with split corners. From
 * onCreate until onStop the dialog is subscribed to the default EventBus, and for style 1 it
 * mirrors each EventUploadProgress value in the bar and the button label. Button taps go to the
 * ButtonClickListener, which must be set before the user taps a button.
 */
package nei.neiquan.hippo.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.bean.eventbus.EventUploadProgress;
import nei.neiquan.hippo.utils.PixelUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateVersionDialog extends Dialog {
    Context mCtx;
    private ButtonClickListener buttonClickListener;


    @BindView(R.id.update_content)
    TextView updateContent;
    @BindView(R.id.tv_first)
    TextView tvFirst;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tv_second)
    TextView tvSecond;
    /**
     * Only the values 1 and 2 are checked; any other value keeps both buttons with the backgrounds
     * from the layout.
     */
    private int style;
    private String content;

    public static UpdateVersionDialog getInstance(Context ctx, String content, int style) {
        // Each call builds a new dialog; none is kept, so the dialog and its context can be freed
        // once the caller lets go of it.
        return new UpdateVersionDialog(ctx, content, style);
    }

    public UpdateVersionDialog(Context context, String content, int style) {
        super(context, R.style.CommonDialog);
        this.mCtx = context;
        this.style = style;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        int width = PixelUtil.getScreenWidth(mCtx);
        // The dialog width is the screen width minus the x100 dimension twice, one margin per
        // side.
        int finalWidth = width - (int) mCtx.getResources().getDimension(R.dimen.x100) * 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(finalWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.dialog_version_update, null);
        setContentView(view, params);
        // Paired with unregister in onStop, so the bus stops delivering progress events once the
        // dialog stops.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        updateContent.setText(content);
        tvFirst.setText("下次再说");
        tvSecond.setText("马上更新");
        //如果是强制更新只显示更新按钮
        if (style == 1) {
            tvFirst.setVisibility(View.GONE);
            tvSecond.setBackground(mCtx.getResources().getDrawable(R.drawable.down_double_round_corner));
        } else if (style == 2) {
            tvFirst.setBackground(mCtx.getResources().getDrawable(R.drawable.left_bottom_round_corner));
            tvSecond.setBackground(mCtx.getResources().getDrawable(R.drawable.right_bottom_round_corner));
        }
    }

    /**
     * 下载进度监听器
     *
     * @param eventUploadProgress progress
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgressListener(EventUploadProgress eventUploadProgress) {
        // Only style 1 shows progress; e.g. an event whose getPtogress() is 42 sets the bar to 42
        // and the label to "42%", replacing the "下载中..." text set on tap.
        if (style == 1) {
            progressBar.setProgress(eventUploadProgress.getPtogress());
            tvSecond.setText(eventUploadProgress.getPtogress() + "%");
        }
    }

    @OnClick({R.id.tv_first, R.id.tv_second})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_first:
                // Neither branch dismisses the dialog; closing it is left to the listener.
                buttonClickListener.onFirstButtonClick();
                break;
            case R.id.tv_second:
                buttonClickListener.onSecondButtonClick();
                // In style 1 the button is disabled after the listener runs, so further taps no
                // longer reach onSecondButtonClick. The progress bar is revealed so that incoming
                // progress events are visible.
                if (style == 1) {
                    tvSecond.setEnabled(false);
                    tvSecond.setText("下载中...");
                    progressBar.setVisibility(View.VISIBLE);
                    tvSecond.setBackground(mCtx.getResources().getDrawable(R.drawable.down_double_round_corner_default));
                }
                break;
        }
    }

    public interface ButtonClickListener {
        void onFirstButtonClick();

        void onSecondButtonClick();
    }

    public void setOnButtonClickListener(ButtonClickListener onButtonClickListener) {
        this.buttonClickListener = onButtonClickListener;
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

}
