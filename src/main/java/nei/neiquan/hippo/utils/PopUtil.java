package nei.neiquan.hippo.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * 点赞、评论弹窗
 */
public class PopUtil {

    public PopUtil() {
    }

    /**
     * Shows contentView in a popup to the left of the anchor, vertically centred on it. A touch
     * outside dismisses it. The same content view is reused by the callers, so it is first taken
     * out of any earlier popup.
     */
    public PopupWindow showPopLeftNew(View contentView, ImageView anchor) {
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);

        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popWidth = contentView.getMeasuredWidth();
        int popHeight = contentView.getMeasuredHeight();
        // showAsDropDown places the popup below the anchor's left edge; the offsets move it to
        // the anchor's left side, centred on its height.
        int xOff = -popWidth;
        int yOff = -(anchor.getHeight() + popHeight) / 2;
        popupWindow.showAsDropDown(anchor, xOff, yOff);
        return popupWindow;
    }
}
