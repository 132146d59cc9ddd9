/*
 * Lists evaluation entries in a RecyclerView, one row per NeighborHelpCommentInfo.
 * onBindViewHolder fills the row through setData and wires three click paths. Delete and reply
 * taps go to OnButtonClickListener with the row position. Taps inside the nested reply list go to
 * OnCommentItemClickListener with both the row and the inner position. The type string decides
 * whose avatar and nickname the row shows, and picture URLs arrive as one comma-separated string
 * that opens ImagePagerActivity on tap.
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

import java.util.Arrays;
import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.ImagePagerActivity;
import nei.neiquan.hippo.bean.NeighborHelpCommentInfo;
import nei.neiquan.hippo.customview.CircleImageView;
import nei.neiquan.hippo.customview.cicleview.HelpCommentListView;
import nei.neiquan.hippo.customview.multiimg.MultiImageView;
import nei.neiquan.hippo.utils.GlideUtil;
import nei.neiquan.hippo.utils.TimeUtil;

/**
 * 我的评价
 */

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with the caller; append adds to this same list in place.
     */
    private List<NeighborHelpCommentInfo> neighborHelpCommentInfos;
    private Context context;
    /**
     * Compared with "received" in setData, so it must be non-null.
     */
    private String type;

    public CommentAdapter(String type, Context context, List<NeighborHelpCommentInfo> neighborHelpCommentInfos) {
        this.type = type;
        this.context = context;
        this.neighborHelpCommentInfos = neighborHelpCommentInfos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.rx_comment_item_layout, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        NeighborHelpCommentInfo neighborHelpCommentInfo = neighborHelpCommentInfos.get(position);
        setData(myViewHolder, neighborHelpCommentInfo);
        myViewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check runs at click time, so a listener set after binding still
                // receives taps.
                if (onButtonClickListener != null) {
                    onButtonClickListener.onDeleteClick(position);
                }
            }
        });
        myViewHolder.replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener != null) {
                    onButtonClickListener.onReply(position);
                }
            }
        });
        myViewHolder.helpCommentListView.setOnItemClickListener(new HelpCommentListView.OnItemClickListener() {
            @Override
            public void onItemClick(int smallposition) {
                if (onCommentItemClickListener != null) {
                    onCommentItemClickListener.onCommentItemClick(position, smallposition);
                }
            }
        });


    }

    private void setData(MyViewHolder myViewHolder, NeighborHelpCommentInfo neighborHelpCommentInfo) {
        // This avatar load is overwritten by the type-specific load at the end of this method.
        GlideUtil.glideImg(context, neighborHelpCommentInfo.getEvaluateAvatorUrl(), myViewHolder.head);
        myViewHolder.date.setText(TimeUtil.toDay(neighborHelpCommentInfo.getCreateTime()));
        myViewHolder.ratingBar.setRating(neighborHelpCommentInfo.getEvaluateCount());
        // activityType 0 gives the "服务:" prefix and any other value gives "帮忙:"; for example, type
        // 1 with title X shows "帮忙:X".
        myViewHolder.title.setText(neighborHelpCommentInfo.getActivityType() == 0 ? "服务:" + neighborHelpCommentInfo.getActivityTitle() : "帮忙:" + neighborHelpCommentInfo.getActivityTitle());
        myViewHolder.mainComment.setText(neighborHelpCommentInfo.getEvaluateContent());
        // TextUtils.isEmpty is true for null or "", so the image grid is hidden in both cases and
        // shown otherwise.
        if (neighborHelpCommentInfo.getPicUrls() == null || TextUtils.isEmpty(neighborHelpCommentInfo.getPicUrls())) {
            myViewHolder.multiImageView.setVisibility(View.GONE);

        } else {
            //数据显示
            String[] split = neighborHelpCommentInfo.getPicUrls().split(",");
            myViewHolder.multiImageView.setVisibility(View.VISIBLE);
            //添加图片列表
            final List<String> photos = Arrays.asList(split);
            myViewHolder.multiImageView.setList(photos);
            myViewHolder.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The tapped view's measured size is passed along with its index within
                    // photos.
                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                    ImagePagerActivity.startImagePagerActivity(context, photos, position, imageSize);
                }
            });
        }
        // Replies show only for a non-empty list; otherwise the view is hidden so a recycled row
        // does not show stale replies.
        if (neighborHelpCommentInfo.getCommentList() != null && neighborHelpCommentInfo.getCommentList().size() > 0) {
            myViewHolder.helpCommentListView.setDatas(neighborHelpCommentInfo.getCommentList());
            myViewHolder.helpCommentListView.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.helpCommentListView.setVisibility(View.GONE);
        }
        // "received" shows the person who wrote the evaluation; any other value shows the person
        // it was about.
        if (type.equals("received")) {
            GlideUtil.glideImg(context, neighborHelpCommentInfo.getEvaluateAvatorUrl(), myViewHolder.head);
            myViewHolder.name.setText(neighborHelpCommentInfo.getEvaluateNickname());
        } else {
            GlideUtil.glideImg(context, neighborHelpCommentInfo.getToEvaluateAvatorUrl(), myViewHolder.head);
            myViewHolder.name.setText(neighborHelpCommentInfo.getToEvaluateNickname());
        }

    }

    @Override
    public int getItemCount() {
        // Both branches return the size, so the list must be non-null.
        return neighborHelpCommentInfos.size() == 0 ? 0 : neighborHelpCommentInfos.size();
    }

    /**
     * Views are looked up once per holder, so binding only sets their contents.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView head;
        TextView name;
        TextView date;
        RatingBar ratingBar;
        TextView mainComment;
        MultiImageView multiImageView;
        HelpCommentListView helpCommentListView;
        TextView delete;
        TextView replay;
        TextView title;


        public MyViewHolder(View itemView) {
            super(itemView);
            head = (CircleImageView) itemView.findViewById(R.id.comment_circleImageView);
            name = (TextView) itemView.findViewById(R.id.comment_nickName);
            date = (TextView) itemView.findViewById(R.id.comment_time);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
            mainComment = (TextView) itemView.findViewById(R.id.comment_content);
            multiImageView = (MultiImageView) itemView.findViewById(R.id.comment_multiImg);
            helpCommentListView = (HelpCommentListView) itemView.findViewById(R.id.reply_contentList);
            delete = (TextView) itemView.findViewById(R.id.tv_delete);
            replay = (TextView) itemView.findViewById(R.id.tv_replay);
            title = (TextView) itemView.findViewById(R.id.title);
        }

    }

    /**
     * Adds to the list passed to the constructor, then redraws every row.
     */
    public void append(List<NeighborHelpCommentInfo> neighborHelpCommentInfos) {
        this.neighborHelpCommentInfos.addAll(neighborHelpCommentInfos);
        notifyDataSetChanged();
    }
    /**
     * Optional; delete and reply taps are ignored while it is null.
     */
    private OnButtonClickListener onButtonClickListener;


    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;

    }

    public interface OnButtonClickListener {
        void onReply(int position);

        void onDeleteClick(int position);
    }

    private OnCommentItemClickListener onCommentItemClickListener;

    public void setOnCommentItemClickListener(OnCommentItemClickListener onCommentItemClickListener) {
        this.onCommentItemClickListener = onCommentItemClickListener;
    }

    public interface OnCommentItemClickListener {
        /**
         * bigPosition is the adapter row; smallPosition is the index within that row's reply list.
         */
        void onCommentItemClick(int bigPosition, int smallPosition);
    }
}
