/*
 * Lists community names in item_community rows on top of BaseRvAdapter, which supplies context,
 * settingText and AdapterClickListener. The CommunityInfo list is held by reference. Each bind
 * sets the name and attaches a fresh listener carrying that row's position.
 */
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
import nei.neiquan.hippo.bean.CommunityInfo;

/**
 * Communities of the chosen area, one name per row. A tap goes to the OnItemClickListener with the
 * row's position.
 */
public class CommunityAdapterV2 extends BaseRvAdapter {

    private List<CommunityInfo> communityInfos;

    public CommunityAdapterV2(Context context, List<CommunityInfo> communityInfos) {
        super(context);
        this.communityInfos = communityInfos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_community, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        // The name goes through the base class's settingText helper rather than setText.
        settingText(vh.communityName, communityInfos.get(position).getCommunityName());
        // A new listener is made per bind so a recycled row reports its current position. Only the
        // name view responds to taps.
        vh.communityName.setOnClickListener(new AdapterClickListener(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return communityInfos == null ? 0 : communityInfos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.community_name)
        TextView communityName;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
