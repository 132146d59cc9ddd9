package nei.neiquan.hippo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.bean.PushOrderInfo;
import nei.neiquan.hippo.bean.PushTextInfo;
import nei.neiquan.hippo.utils.TimeUtil;

/**
 * 订单消息: the order notifications pushed to the user, each with its title, time and text.
 */
public class PushAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<PushOrderInfo> pushOrderInfos;

    public PushAdapter(Context context, List<PushOrderInfo> pushOrderInfos) {
        this.context = context;
        this.pushOrderInfos = pushOrderInfos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_push_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((ViewHolder) holder, pushOrderInfos.get(position));
    }

    /**
     * Fills a row of item_push_message (also for PushTextAdapter) with the notice's title, time and text.
     */
    static void bind(ViewHolder vh, PushTextInfo info) {
        vh.title.setText(info.getTitle());
        // createDate is a millisecond timestamp as text; anything else is shown unchanged.
        vh.time.setText(TimeUtil.toMinute(info.getCreateDate()));
        vh.content.setText(info.getContent());
    }

    @Override
    public int getItemCount() {
        return pushOrderInfos == null ? 0 : pushOrderInfos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.push_title)
        TextView title;
        @BindView(R.id.push_time)
        TextView time;
        @BindView(R.id.push_content)
        TextView content;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
