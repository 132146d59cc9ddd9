package nei.neiquan.hippo.customview.cicleview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;

import nei.neiquan.hippo.bean.NeighborHelpCommentList;

/**
 * The replies under a help or service evaluation, one line each: "nickname: reply", with the
 * nickname coloured (the account name when there is no nickname). Tapping a line reports its
 * index in the list given to setDatas.
 */
public class HelpCommentListView extends CommentLinesView<NeighborHelpCommentList> {

    private OnItemClickListener onItemClickListener;

    public HelpCommentListView(Context context) {
        this(context, null);
    }

    public HelpCommentListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HelpCommentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    void appendLine(SpannableStringBuilder builder, NeighborHelpCommentList reply) {
        appendName(builder, TextUtils.isEmpty(reply.getNickName()) ? reply.getUserName() : reply.getNickName());
        builder.append(": ");
        // Replies are typed in CommentDialog, which URL-encodes them.
        builder.append(CommentListViewVT.decode(reply.getCommentContent()));
    }

    @Override
    void itemClicked(int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
