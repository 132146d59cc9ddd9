/*
 * Shows a list of activities in a RecyclerView, one inflated row per entry of a list supplied by
 * the caller. Binding fills the title, cover image, start time, price or ended label and location,
 * and a row tap opens the detail screen for that entry. append adds entries to the same list and
 * redraws everything.
 */
package nei.neiquan.hippo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.HeMaActivityDetail;
import nei.neiquan.hippo.bean.HeMaActivityInfo;
import nei.neiquan.hippo.utils.GlideUtil;
import nei.neiquan.hippo.utils.TimeUtil;

/**
 * Holds the caller's list by reference and does not copy it, so append and outside changes both
 * act on that one list.
 */
public class HeMaActivityAdapter extends BaseRvAdapter {
    private List<HeMaActivityInfo> activityInfos;

    public HeMaActivityAdapter(Context context, List<HeMaActivityInfo> data) {
        super(context);
        activityInfos = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hema_activity, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        final HeMaActivityInfo heMaActivityInfo = activityInfos.get(position);
        vh.tvActivityTitle.setText(heMaActivityInfo.getTitle());
        // With no picture URL, a bundled placeholder replaces any image left over from a recycled
        // row.
        if (heMaActivityInfo.getPicUrl() != null) {
            GlideUtil.glideCropImg(context, heMaActivityInfo.getPicUrl(), vh.imgActivity);
        } else {
            vh.imgActivity.setImageResource(R.mipmap.icon_img_banner_no);
        }

        // The start time is formatted by TimeUtil.toMonDayNew and followed by a fixed suffix
        // meaning "starts".
        vh.tvActivityTime.setText(TimeUtil.toMonDayNew(heMaActivityInfo.getStartTime()) + "开始");

        // State 3 takes priority over the price: an ended activity shows only the ended label,
        // whatever its type.
        if (heMaActivityInfo.getActivityState() == 3) {
            vh.tvActivityType.setText("已结束");
        } else {
            //  0 = 免费 1 = 收费
            if (heMaActivityInfo.getType() == 0) {
                vh.tvActivityType.setText("免费");
            } else if (heMaActivityInfo.getType() == 1) {
                vh.tvActivityType.setText("￥" + heMaActivityInfo.getCost());
            }
        }
        vh.tvActivityLoc.setText(heMaActivityInfo.getActivity_location());
        // The listener captures the entry fetched for this position; because a rebind installs a
        // new listener, a recycled row always opens its current entry.
        vh.linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HeMaActivityDetail.startIntent(context, heMaActivityInfo);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so an adapter built with null shows no rows.
        return activityInfos == null ? 0 : activityInfos.size();
    }

    /**
     * Needs a non-null list from the constructor, because addAll runs on it directly.
     * notifyDataSetChanged then redraws every row, not only the new ones.
     */
    public void append(List<HeMaActivityInfo> data) {
        activityInfos.addAll(data);
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_activity_title)
        TextView tvActivityTitle;
        @BindView(R.id.tv_activity_time)
        TextView tvActivityTime;
        @BindView(R.id.tv_activity_type)
        TextView tvActivityType;
        @BindView(R.id.img_activity)
        ImageView imgActivity;
        @BindView(R.id.tv_activity_loc)
        TextView tvActivityLoc;
        @BindView(R.id.tv_activity_status)
        TextView tvActivityStatus;
        @BindView(R.id.linear)
        LinearLayout linear;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
