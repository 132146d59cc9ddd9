/*
 * Builds its three buttons and a label in code, then routes each tap on "+" or "-" through
 * onAddClick or onDelClick. Those keep count within 0 and maxCount, call refresh, and only then
 * notify the listener with the new count, so the listener always sees the updated view. refresh is
 * the single place that turns count and isReplenish into visibility, and setCount and setReplenish
 * go through it too.
 */
package nei.neiquan.hippo.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import nei.neiquan.hippo.intface.IOnAddDelListener;

/**
 * Cart count button: "-", the count and "+". With a count of 0 only "+" shows; the "-" rolls out
 * of it on the first add. Adds stop at the max count and deletes at 0, and each tap is reported
 * to the IOnAddDelListener. In replenish mode (no stock) the buttons give way to a "补货中" label.
 */
public class AnimShopButton extends LinearLayout {

    private static final int ANIM_DURATION = 300;
    private static final int YELLOW = Color.parseColor("#FFC43A");

    private TextView tvDel;
    private TextView tvCount;
    private TextView tvAdd;
    private TextView tvReplenish;

    private int count;
    /**
     * With no limit set, the count < maxCount check still stops count at Integer.MAX_VALUE, so
     * count++ cannot overflow.
     */
    private int maxCount = Integer.MAX_VALUE;
    private boolean isReplenish;
    private IOnAddDelListener onAddDelListener;

    public AnimShopButton(Context context) {
        this(context, null);
    }

    public AnimShopButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimShopButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Both round buttons get equal width and height, so their OVAL backgrounds draw as
        // circles; at density 2 each is 48 px.
        int size = dp(24);

        tvDel = new TextView(context);
        tvDel.setText("-");
        tvDel.setGravity(Gravity.CENTER);
        tvDel.setTextColor(YELLOW);
        tvDel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        GradientDrawable delBg = new GradientDrawable();
        delBg.setShape(GradientDrawable.OVAL);
        delBg.setColor(Color.WHITE);
        delBg.setStroke(dp(1), YELLOW);
        tvDel.setBackgroundDrawable(delBg);
        addView(tvDel, new LayoutParams(size, size));

        tvCount = new TextView(context);
        tvCount.setGravity(Gravity.CENTER);
        tvCount.setTextColor(Color.parseColor("#333333"));
        tvCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvCount.setMinWidth(dp(28));
        addView(tvCount, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tvAdd = new TextView(context);
        tvAdd.setText("+");
        tvAdd.setGravity(Gravity.CENTER);
        tvAdd.setTextColor(Color.WHITE);
        tvAdd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        GradientDrawable addBg = new GradientDrawable();
        addBg.setShape(GradientDrawable.OVAL);
        addBg.setColor(YELLOW);
        tvAdd.setBackgroundDrawable(addBg);
        addView(tvAdd, new LayoutParams(size, size));

        tvReplenish = new TextView(context);
        tvReplenish.setText("补货中");
        tvReplenish.setGravity(Gravity.CENTER);
        tvReplenish.setTextColor(Color.parseColor("#999999"));
        tvReplenish.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addView(tvReplenish, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tvAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddClick();
            }
        });
        tvDel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onDelClick();
            }
        });
        // Runs once so the starting state shows: with count 0 the "-" and the count are INVISIBLE
        // and only "+" is left to tap.
        refresh();
    }

    private void onAddClick() {
        if (count < maxCount) {
            count++;
            // refresh comes before the animation so "-" is already VISIBLE when it starts; on an
            // invisible view the animation would play unseen.
            refresh();
            // Only the step from 0 to 1 animates, because that is when "-" turns visible; from 1
            // to 2 it is already showing.
            if (count == 1) {
                animDelIn();
            }
            if (onAddDelListener != null) {
                onAddDelListener.onAddSuccess(count);
            }
        } else if (onAddDelListener != null) {
            // At the limit count stays as it is and the listener hears onAddFailed with COUNT_MAX;
            // with maxCount 3, a fourth tap reports 3.
            onAddDelListener.onAddFailed(count, IOnAddDelListener.FailType.COUNT_MAX);
        }
    }

    private void onDelClick() {
        if (count > 0) {
            count--;
            refresh();
            if (onAddDelListener != null) {
                onAddDelListener.onDelSuccess(count);
            }
        } else if (onAddDelListener != null) {
            // At 0 count stays 0 and the listener gets onDelFaild with COUNT_MIN.
            onAddDelListener.onDelFaild(count, IOnAddDelListener.FailType.COUNT_MIN);
        }
    }

    /**
     * The "-" rolls out from under the "+" to its place.
     */
    private void animDelIn() {
        AnimationSet set = new AnimationSet(true);
        // Angles run from 360 down to 0 about the view's centre, a full counter-clockwise turn,
        // since positive angles turn clockwise on Android.
        set.addAnimation(new RotateAnimation(360, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f));
        // Starts two of its own widths to the right and ends in place: with "-" 24 dp wide that is
        // 48 dp, about where "+" sits beyond a count at least 28 dp wide.
        set.addAnimation(new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 2f, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0));
        set.setDuration(ANIM_DURATION);
        tvDel.startAnimation(set);
    }

    private void refresh() {
        tvCount.setText(String.valueOf(count));
        if (isReplenish) {
            tvDel.setVisibility(GONE);
            tvCount.setVisibility(GONE);
            tvAdd.setVisibility(GONE);
            tvReplenish.setVisibility(VISIBLE);
        } else {
            tvReplenish.setVisibility(GONE);
            tvAdd.setVisibility(VISIBLE);
            // INVISIBLE rather than GONE keeps the space, so "+" stays put as the count goes from
            // 0 to 1 and back.
            tvDel.setVisibility(count > 0 ? VISIBLE : INVISIBLE);
            tvCount.setVisibility(count > 0 ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Shows this count without telling the listener.
     */
    public void setCount(int count) {
        // No clamp to 0 or maxCount: setCount(5) with maxCount 3 shows 5, and adds then fail until
        // deletes bring it under 3.
        this.count = count;
        refresh();
    }

    public void setMaxCount(int maxCount) {
        // Neither refreshes nor lowers count; it only changes what later adds allow.
        this.maxCount = maxCount;
    }

    /**
     * true shows the "补货中" label instead of the buttons.
     */
    public void setReplenish(boolean replenish) {
        // While set, all three buttons are GONE, so no taps reach onAddClick or onDelClick; count
        // is kept and shows again once this is false.
        this.isReplenish = replenish;
        refresh();
    }

    public void setOnAddDelListener(IOnAddDelListener onAddDelListener) {
        this.onAddDelListener = onAddDelListener;
    }

    private int dp(int value) {
        // The cast drops the fraction: at density 1.5, dp(1) gives 1 px rather than 1.5, and
        // dp(24) gives 36.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
