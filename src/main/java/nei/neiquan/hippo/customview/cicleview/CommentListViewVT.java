package nei.neiquan.hippo.customview.cicleview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import nei.neiquan.hippo.bean.NeiPlayComments;

/**
 * The comments under a neighbour-circle post, one line each: "A: content" for a comment, or
 * "A 回复 B: content" for a reply, with the nicknames coloured. Tapping a line reports its index
 * in the list given to setDatas.
 */
public class CommentListViewVT extends CommentLinesView<NeiPlayComments> {

    private OnItemClickListener onItemClickListener;

    public CommentListViewVT(Context context) {
        this(context, null);
    }

    public CommentListViewVT(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentListViewVT(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    void appendLine(SpannableStringBuilder builder, NeiPlayComments comment) {
        appendName(builder, comment.getCommentNickname());
        // A plain comment is sent with the reply target "empty".
        if (isReplyTarget(comment.getToNickname())) {
            builder.append(" 回复 ");
            appendName(builder, comment.getToNickname());
        }
        builder.append(": ");
        builder.append(decode(comment.getContent()));
    }

    @Override
    void itemClicked(int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position);
        }
    }

    private static boolean isReplyTarget(String toNickname) {
        return !TextUtils.isEmpty(toNickname) && !"empty".equals(toNickname);
    }

    /**
     * Comment and post texts are sent URL-encoded (CommentDialog, PublishPlayActV2), so they are
     * decoded for display. Text that does not decode is shown as it is.
     */
    public static String decode(String content) {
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
