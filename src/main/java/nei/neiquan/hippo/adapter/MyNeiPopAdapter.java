/*
 * Binds the user's NeiPopBean posts to item_my_nei_pop timeline rows. The list is held by
 * reference, and append adds pages into the caller's list. Each bind splits the post's millisecond
 * timestamp into a day and a month label, decodes the stored text, hands the picture string to
 * MultiImageView and sets a listener that opens the post by its id.
 */
package nei.neiquan.hippo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.NeiPlayDetailActivity;
import nei.neiquan.hippo.bean.NeiPopBean;
import nei.neiquan.hippo.customview.cicleview.CommentListViewVT;
import nei.neiquan.hippo.customview.multiimg.MultiImageView;

/**
 * 我的邻里圈: the user's own posts as a timeline, each with its day and month, text, pictures and
 * community. Tapping a post opens it in NeiPlayDetailActivity.
 */
public class MyNeiPopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<NeiPopBean> neiPopBeans;

    public MyNeiPopAdapter(Context context, List<NeiPopBean> neiPopBeans) {
        this.context = context;
        this.neiPopBeans = neiPopBeans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_nei_pop, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        final NeiPopBean neiPopBean = neiPopBeans.get(position);
        // The timestamp is in milliseconds. For example, a post made on 5 March shows "05" and
        // "3月", in the device's time zone.
        Date date = new Date(neiPopBean.getCreateTimestampMs());
        // New formatters are built on each bind, and both use Locale.CHINA.
        vh.day.setText(new SimpleDateFormat("dd", Locale.CHINA).format(date));
        vh.month.setText(new SimpleDateFormat("M月", Locale.CHINA).format(date));
        // Post texts are stored URL-encoded (PublishPlayActV2).
        vh.content.setText(CommentListViewVT.decode(neiPopBean.getContent()));
        vh.community.setText(neiPopBean.getCommunityName());

        // The comma-separated picture string goes straight to MultiImageView.
        vh.images.setPicUrls(context, neiPopBean.getPicUrls());

        // The bean is final so the listener captures this row's post, and the listener is set
        // again on every bind for recycled rows.
        vh.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NeiPlayDetailActivity.startIntent(context, neiPopBean.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return neiPopBeans == null ? 0 : neiPopBeans.size();
    }

    /**
     * Adds a further page to the list given to the constructor and redraws.
     */
    public void append(List<NeiPopBean> neiPopBeans) {
        // This needs the constructor's list to be non-null. Every row is redrawn, not only the
        // added ones.
        this.neiPopBeans.addAll(neiPopBeans);
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pop_item)
        LinearLayout item;
        @BindView(R.id.pop_day)
        TextView day;
        @BindView(R.id.pop_month)
        TextView month;
        @BindView(R.id.pop_content)
        TextView content;
        @BindView(R.id.pop_images)
        MultiImageView images;
        @BindView(R.id.pop_community)
        TextView community;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
