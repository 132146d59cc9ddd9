package nei.neiquan.hippo.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports its scroll position: every change goes to onScrollChanged, and reaching
 * the bottom or the top of the page is reported as well.
 */
public class ScrollWebView extends WebView {

    private OnScrollChangeListener onScrollChangeListener;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener == null) {
            return;
        }
        onScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        // The page height in px is the content height (in CSS px) times the current zoom.
        float contentHeight = getContentHeight() * getScale();
        float bottom = getHeight() + getScrollY();
        if (contentHeight > 0 && Math.abs(contentHeight - bottom) < 1) {
            onScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        } else if (getScrollY() == 0) {
            onScrollChangeListener.onPageTop(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangeListener {
        /**
         * The page has been scrolled to its bottom.
         */
        void onPageEnd(int l, int t, int oldl, int oldt);

        /**
         * The page has been scrolled back to its top.
         */
        void onPageTop(int l, int t, int oldl, int oldt);

        /**
         * Any scroll change; t is the new vertical offset in px.
         */
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
