/*
 * Runs a resend countdown on a TextView. Each tick disables clicks and shows the remaining seconds
 * with the first two characters in red, and onFinish restores a retry label and makes the view
 * clickable again.
 */
package nei.neiquan.hippo.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Describe:自定义倒计时
 */

public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;

    private ImageView imgClear;

    /**
     * @param textView          使用这个CountDownTimerUtils的要操作的View
     * @param imgClear
     * @param millisInFuture    总时间（毫秒）
     * @param countDownInterval 间隔的时间（毫秒）
     */
    public CountDownTimerUtils(TextView textView, ImageView imgClear, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        this.imgClear = imgClear;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Integer division floors the value, so 59,800 ms remaining shows as 59.
        mTextView.setText(millisUntilFinished / 1000 + "秒后重送");
        // The string is built from the text just set, so the span indexes match the displayed
        // label.
        SpannableString spannableString = new SpannableString(mTextView.getText().toString());   //获取按钮上的文字
        // Only indexes 0 and 1 are red. For counts of 10 or more that is two digits; for counts
        // below 10 it is the single digit plus the next character.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
        /**
         * public void setSpan(Object what, int start, int end, int flags) {
         * 主要是start跟end，start是起始位置,无论中英文，都算一个。
         * 从0开始计数。end为结束的位置，同样的，无论中英文都算一个，从0开始计数。
         */
        spannableString.setSpan(foregroundColorSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(spannableString);

    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取");
        mTextView.setClickable(true);
    }

}
