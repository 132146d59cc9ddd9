/*
 * Draws a fixed label to the right of a horizontal bar. A red base line spans the bar, and a green
 * line covers the fraction rate of it. Every x position comes from the screen width minus the
 * view's left offset, not from the view's measured width. Only the text bounds are measured, once
 * in the constructor.
 */
package nei.neiquan.hippo.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import nei.neiquan.hippo.utils.ScreenUtil;

public class HorizonalProgressView extends View {
    private String text = "12个好评";
    private int color = Color.RED;
    private int progressColor = Color.GREEN;
    private Rect rect = new Rect();
    /**
     * Fraction from 0 to 1 that scales the green line's length relative to the red one.
     */
    private float rate = 0.5f;


    private Paint paint = new Paint();
    private Paint progressPaint;
    private Paint textPaint;

    public HorizonalProgressView(Context context) {
        this(context, null);
    }

    public HorizonalProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizonalProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5);

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(5);

        textPaint = new Paint();
        textPaint.setColor(progressColor);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(5);
        textPaint.setTextSize(30);
        // Bounds are taken once at text size 30, and both onMeasure and onDraw rely on this rect.
        textPaint.getTextBounds(text, 0, text.length(), rect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
//原线
        canvas.drawLine(
                0,
                rect.height() / 2,
                ScreenUtil.getScreenWidth(getContext()) - rect.width() - rect.height() - getLeft() - 20,
                rect.height() / 2,
                paint);
//进度线
        canvas.drawLine(
                0,
                rect.height() / 2,
                (ScreenUtil.getScreenWidth(getContext()) - rect.width() - rect.height() - getLeft() - 20) * rate,
                rect.height() / 2,
                progressPaint);
//        绘制文字
        canvas.drawText(
                text,
                (float) (ScreenUtil.getScreenWidth(getContext()) - rect.width() - getLeft() - 20),
                rect.height(),
                textPaint
        );

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs. Width is the full screen, and height is the text
        // height, so the lines sit at half that height.
        setMeasuredDimension(ScreenUtil.getScreenWidth(getContext()),
                rect.height());
    }


}
