package nei.neiquan.hippo.customview.cicleview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import nei.neiquan.hippo.bean.NeiPlayComments;

/**
 * The comments under a neighbour-circle post, one line each: "A: content" for a comment, or
 * "A 回复 B: content" for a reply, with the nicknames coloured. Tapping a line reports its index
 * in the list given to setDatas.
 */
public class CommentListViewVT extends LinearLayout {

    private static final int NAME_COLOR = Color.parseColor("#576B95");
    private static final int CONTENT_COLOR = Color.parseColor("#333333");

    private OnItemClickListener onItemClickListener;

    public CommentListViewVT(Context context) {
        this(context, null);
    }

    public CommentListViewVT(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentListViewVT(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Rebuilds the lines from the list; null shows nothing.
     */
    public void setDatas(List<NeiPlayComments> datas) {
        removeAllViews();
        if (datas == null) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            addView(createItemView(datas.get(i), i));
        }
    }

    private View createItemView(NeiPlayComments comment, final int position) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(CONTENT_COLOR);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        textView.setPadding(0, padding, 0, padding);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendName(builder, comment.getCommentNickname());
        // A plain comment is sent with the reply target "empty".
        if (isReplyTarget(comment.getToNickname())) {
            builder.append(" 回复 ");
            appendName(builder, comment.getToNickname());
        }
        builder.append(": ");
        builder.append(decode(comment.getContent()));
        textView.setText(builder);

        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        return textView;
    }

    private void appendName(SpannableStringBuilder builder, String name) {
        int start = builder.length();
        builder.append(name == null ? "" : name);
        builder.setSpan(new ForegroundColorSpan(NAME_COLOR), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static boolean isReplyTarget(String toNickname) {
        return !TextUtils.isEmpty(toNickname) && !"empty".equals(toNickname);
    }

    /**
     * Comment texts are sent URL-encoded (CommentDialog), so they are decoded for display. Text
     * that does not decode is shown as it is.
     */
    static String decode(String content) {
        if (content == null) {
            return "";
        }
        try {
            return URLDecoder.decode(content, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return content;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
