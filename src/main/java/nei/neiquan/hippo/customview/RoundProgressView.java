/*
 * Draws a spinning arc as a loading indicator. A background Timer advances progress and startAngle
 * under the view's lock. It then posts to a Handler so invalidate runs on the Handler's thread,
 * and onDraw reads both values under the same lock. Detaching from the window stops the timer.
 * Re-attaching restarts it only while loading is still true, so cancelLoading stops it for good.
 */
package nei.neiquan.hippo.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class RoundProgressView extends View {
    private Paint paint;
    private RectF rectf = new RectF();
    /**
     * Radius 30 and stroke 5 give a measured size of (30+5)*2 = 70. The arc's bounds run from 5 to
     * 65, so the stroke fits inside.
     */
    private int r = 30;
    private int stroke = 5;
    private Timer timer;
    private int progress;
    private int startAngle = -90;
    private boolean loading;

    public RoundProgressView(Context context) {
        this(context, null);
    }

    public RoundProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initrectf();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(stroke);
        paint.setStyle(Paint.Style.STROKE);
        // Animation starts at construction; its timer keeps running until cancelLoading() is
        // called or the view is detached from its window.
        showLoading();
    }

    public void showLoading() {
        loading = true;
        // A daemon timer, so it does not keep the process alive.
        timer = new Timer(true);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                synchronized (RoundProgressView.this) {
                    // At 2 degrees every 10 ms, the sweep grows from 2 to 360. The next tick gives
                    // 362, which resets it to 0, so each cycle takes 181 ticks, about 1.8 s, and
                    // then the start point turns 30 degrees.
                    progress += 2;
                    if (progress > 360) {
                        progress = 0;
                        startAngle += 30;
                    }
                }
                // The timer thread must not touch views, so it only signals myHandler to call
                // invalidate.
                myHandler.sendEmptyMessage(0);
            }
        };
        timer.schedule(task, 10, 10);

    }

    public void cancelLoading() {
        // The timer is not nulled here, but loading is false, so onAttachedToWindow will not
        // restart it.
        loading = false;
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow cancels and nulls the timer, so this resumes the spin after a
        // re-attach.
        if (loading && timer == null) {
            showLoading();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    private void initrectf() {
        rectf.set(stroke, stroke, r * 2 + stroke, r * 2 + stroke);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int start;
        int sweep;
        synchronized (this) {
            // Both values are copied under the lock, so a tick cannot change one between the two
            // reads.
            start = startAngle;
            sweep = progress;
        }
        canvas.drawArc(rectf, start, sweep, false, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension((r + stroke) * 2, (r + stroke) * 2);
    }

    /**
     * Created with the no-arg constructor, so it runs on the thread that built the view, normally
     * the main thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            invalidate();
        }
    };
}
