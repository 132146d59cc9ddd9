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

import java.util.List;

import nei.neiquan.hippo.bean.NeighborHelpCommentList;

/**
 * The replies under a help or service evaluation, one line each: "nickname: reply", with the
 * nickname coloured (the account name when there is no nickname). Tapping a line reports its
 * index in the list given to setDatas.
 */
public class HelpCommentListView extends LinearLayout {

    private static final int NAME_COLOR = Color.parseColor("#576B95");
    private static final int CONTENT_COLOR = Color.parseColor("#333333");

    private OnItemClickListener onItemClickListener;

    public HelpCommentListView(Context context) {
        this(context, null);
    }

    public HelpCommentListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HelpCommentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Rebuilds the lines from the list; null shows nothing.
     */
    public void setDatas(List<NeighborHelpCommentList> datas) {
        removeAllViews();
        if (datas == null) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            addView(createItemView(datas.get(i), i));
        }
    }

    private View createItemView(NeighborHelpCommentList reply, final int position) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(CONTENT_COLOR);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        textView.setPadding(0, padding, 0, padding);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        String name = TextUtils.isEmpty(reply.getNickName()) ? reply.getUserName() : reply.getNickName();
        builder.append(name == null ? "" : name);
        builder.setSpan(new ForegroundColorSpan(NAME_COLOR), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(": ");
        // Replies are typed in CommentDialog, which URL-encodes them.
        builder.append(CommentListViewVT.decode(reply.getCommentContent()));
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

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
