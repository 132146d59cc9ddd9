package nei.neiquan.hippo.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

/**
 * 给标题文字设置右侧的箭头图标
 */
public class TextDrawableUtil {

    private TextDrawableUtil() {
    }

    /**
     * Puts the drawable at the right of the title text, with paddingDp (dp) between text and
     * drawable; the other sides are cleared.
     */
    public static void settingTextDrawableTop(Context context, TextView textView, int drawableRes, int paddingDp) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        textView.setCompoundDrawables(null, null, drawable, null);
        float density = context.getResources().getDisplayMetrics().density;
        textView.setCompoundDrawablePadding((int) (paddingDp * density + 0.5f));
    }
}
