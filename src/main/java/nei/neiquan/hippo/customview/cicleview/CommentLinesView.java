package nei.neiquan.hippo.customview.cicleview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Comment lines, one TextView each with the nicknames coloured (CommentListViewVT,
 * HelpCommentListView). Tapping a line reports its index in the list given to setDatas.
 */
public abstract class CommentLinesView<T> extends LinearLayout {

    private static final int NAME_COLOR = Color.parseColor("#576B95");
    private static final int CONTENT_COLOR = Color.parseColor("#333333");

    public CommentLinesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * Rebuilds the lines from the list; null shows nothing.
     */
    public void setDatas(List<T> datas) {
        removeAllViews();
        if (datas == null) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            addView(createItemView(datas.get(i), i));
        }
    }

    /**
     * Writes one item's line into builder.
     */
    abstract void appendLine(SpannableStringBuilder builder, T item);

    /**
     * Hands a tapped line's index to the subclass's listener, if one is set.
     */
    abstract void itemClicked(int position);

    private View createItemView(T item, final int position) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(CONTENT_COLOR);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        textView.setPadding(0, padding, 0, padding);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendLine(builder, item);
        textView.setText(builder);

        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClicked(position);
            }
        });
        return textView;
    }

    static void appendName(SpannableStringBuilder builder, String name) {
        int start = builder.length();
        builder.append(name == null ? "" : name);
        builder.setSpan(new ForegroundColorSpan(NAME_COLOR), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
