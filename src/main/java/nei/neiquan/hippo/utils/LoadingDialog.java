/*
 * Dialog whose whole view is built in code: a vertical, centred layout on a rounded, translucent
 * black background, holding a spinner above a label. All sizes pass through dp() so they scale
 * with screen density, and the window look comes from R.style.LoadingDialog.
 */
package nei.neiquan.hippo.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import nei.neiquan.hippo.R;

/**
 * Small centred spinner with "加载中..." shown while a request runs. A tap outside does not close
 * it; the back key does.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key cancels the dialog, while setCanceledOnTouchOutside(false) ignores taps
        // outside it.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.CENTER);

        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // 16 dp of padding, for example 32 px at density 2.0.
        int padding = dp(16);
        content.setPadding(padding, padding, padding, padding);
        content.setMinimumWidth(dp(100));
        GradientDrawable background = new GradientDrawable();
        // Alpha CC is 204 of 255, so the background is about 80 % opaque black.
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(dp(8));
        content.setBackgroundDrawable(background);

        ProgressBar progressBar = new ProgressBar(getContext());
        // The spinner is fixed at a 36 dp square.
        content.addView(progressBar, new LinearLayout.LayoutParams(dp(36), dp(36)));

        TextView textView = new TextView(getContext());
        textView.setText("加载中...");
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(10);
        content.addView(textView, textParams);

        setContentView(content);
    }

    private int dp(int value) {
        // The cast truncates: 16 dp at density 1.5 is exactly 24 px, but 8 dp at 1.33 gives 10.64,
        // which becomes 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }
}
