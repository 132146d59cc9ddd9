/*
 * Binds a list of NeighborHelpCommentInfo to item_all_help_comment rows. The list given to the
 * constructor is kept by reference, and append adds further pages into that same list, so the
 * caller's list grows too. Each bind sets every view on both branches of its conditions, so a
 * recycled row never keeps a previous evaluation's avatar or replies.
 */
package nei.neiquan.hippo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.bean.NeighborHelpCommentInfo;
import nei.neiquan.hippo.customview.CircleImageView;
import nei.neiquan.hippo.customview.cicleview.HelpCommentListView;
import nei.neiquan.hippo.customview.multiimg.MultiImageView;
import nei.neiquan.hippo.utils.GlideUtil;
import nei.neiquan.hippo.utils.TimeUtil;

/**
 * 全部评价: every evaluation of one help or service, each with the evaluator's avatar and name,
 * the date, the rating, the text, its pictures and the replies under it.
 */
public class AllHelpCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<NeighborHelpCommentInfo> neighborHelpCommentInfos;

    public AllHelpCommentAdapter(Context context, List<NeighborHelpCommentInfo> neighborHelpCommentInfos) {
        this.context = context;
        this.neighborHelpCommentInfos = neighborHelpCommentInfos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_all_help_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        NeighborHelpCommentInfo info = neighborHelpCommentInfos.get(position);
        // A null or empty avatar URL shows the app logo.
        if (TextUtils.isEmpty(info.getEvaluateAvatorUrl())) {
            vh.head.setImageResource(R.mipmap.icon_logo);
        } else {
            GlideUtil.glideCropImg(context, info.getEvaluateAvatorUrl(), vh.head);
        }
        vh.name.setText(info.getEvaluateNickname());
        // The creation time is formatted to a day by TimeUtil.toDay.
        vh.time.setText(TimeUtil.toDay(info.getCreateTime()));
        // The evaluate count is used directly as the number of stars.
        vh.ratingBar.setRating(info.getEvaluateCount());
        vh.content.setText(info.getEvaluateContent());

        // Pictures come as one comma-separated string.
        vh.images.setPicUrls(context, info.getPicUrls());

        // A null or empty reply list hides the reply view. Visibility is set in both branches
        // because a recycled row may have shown replies before.
        if (info.getCommentList() != null && info.getCommentList().size() > 0) {
            vh.replies.setDatas(info.getCommentList());
            vh.replies.setVisibility(View.VISIBLE);
        } else {
            vh.replies.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return neighborHelpCommentInfos == null ? 0 : neighborHelpCommentInfos.size();
    }

    /**
     * Adds a further page to the list given to the constructor and redraws.
     */
    public void append(List<NeighborHelpCommentInfo> neighborHelpCommentInfos) {
        // This needs the constructor's list to be non-null. It redraws every row rather than
        // notifying only the inserted range.
        this.neighborHelpCommentInfos.addAll(neighborHelpCommentInfos);
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.all_comment_head)
        CircleImageView head;
        @BindView(R.id.all_comment_name)
        TextView name;
        @BindView(R.id.all_comment_time)
        TextView time;
        @BindView(R.id.all_comment_rating)
        RatingBar ratingBar;
        @BindView(R.id.all_comment_content)
        TextView content;
        @BindView(R.id.all_comment_images)
        MultiImageView images;
        @BindView(R.id.all_comment_replies)
        HelpCommentListView replies;

        ViewHolder(View view) {
            super(view);
            // Fills the annotated fields from the inflated row.
            ButterKnife.bind(this, view);
        }
    }
}
