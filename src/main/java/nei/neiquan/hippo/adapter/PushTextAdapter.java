package nei.neiquan.hippo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.DefaultHtmlActivity;
import nei.neiquan.hippo.bean.PushTextInfo;
import nei.neiquan.hippo.constant.NetUrlV2;

/**
 * Pushed notices ("msgText", 服务通知) or flash-sale notices ("msgSecKill", 促销信息), each with
 * its title, time and text. Tapping one opens its detail page (PUSH_TEXT_DETAIL + pushId).
 */
public class PushTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<PushTextInfo> pushTextInfos;
    /**
     * The query value PushTextActivity was opened with: "msgText" or "msgSecKill".
     */
    private String type;

    public PushTextAdapter(Context context, List<PushTextInfo> pushTextInfos, String type) {
        this.context = context;
        this.pushTextInfos = pushTextInfos;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_push_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        final PushTextInfo info = pushTextInfos.get(position);
        PushAdapter.bind(vh, info);
        vh.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page title follows the same rule as PushTextActivity's own title.
                Intent intent = new Intent(context, DefaultHtmlActivity.class);
                intent.putExtra("TITLE_NAME", "msgText".equals(type) ? "服务通知" : "促销信息");
                intent.putExtra("HTML_URL", NetUrlV2.PUSH_TEXT_DETAIL + info.getPushId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pushTextInfos == null ? 0 : pushTextInfos.size();
    }

    /**
     * PushAdapter's row with the whole row bound as well, for the tap.
     */
    static class ViewHolder extends PushAdapter.ViewHolder {
        @BindView(R.id.push_item)
        LinearLayout item;

        ViewHolder(View view) {
            super(view);
        }
    }
}
