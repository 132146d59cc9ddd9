package nei.neiquan.hippo.customview.cicleview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.List;

/**
 * The likes of a neighbour-circle post: a heart followed by the likers' nicknames, separated by
 * commas, in the order given.
 */
public class PraiseListView extends TextView {

    public PraiseListView(Context context) {
        this(context, null);
    }

    public PraiseListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PraiseListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextColor(Color.parseColor("#576B95"));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    /**
     * Shows the nicknames; null or empty shows nothing.
     */
    public void setDatas(List<String> datas) {
        if (datas == null || datas.size() == 0) {
            setText("");
            return;
        }
        StringBuilder builder = new StringBuilder("♡ ");
        for (int i = 0; i < datas.size(); i++) {
            if (i > 0) {
                builder.append("，");
            }
            builder.append(datas.get(i) == null ? "" : datas.get(i));
        }
        setText(builder.toString());
    }
}
