/*
 * Shows an order's tools as item_order_tools rows, each giving a ToolsBean's name and its count
 * prefixed with '×'; for example, a count of 2 shows '×2'. ButterKnife.bind fills the ViewHolder's
 * two fields through the matching binding class when a row is created, so onBindViewHolder only
 * copies text.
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

import java.util.ArrayList;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.bean.ToolsBean;

/**
 * 订单工具适配器
 */

public class OrderToolsAdapter extends BaseRvAdapter {

    /**
     * Held by reference; a null list gives zero rows in getItemCount rather than an error.
     */
    private ArrayList<ToolsBean> toolsBeen;

    public OrderToolsAdapter(Context context, ArrayList<ToolsBean> toolsBeen) {
        super(context);
        this.toolsBeen = toolsBeen;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_order_tools, parent, false);

        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder vh = (ViewHolder) holder;

        ToolsBean toolsBean = toolsBeen.get(position);

        vh.itemToolsName.setText(toolsBean.getName());
        vh.itemToolsCount.setText("×"+toolsBean.getCount());
    }

    @Override
    public int getItemCount() {
        return toolsBeen == null ? 0 : toolsBeen.size();
    }

    /**
     * The annotated ids must exist in item_order_tools with these view types, or binding throws
     * when the holder is built.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_tools_name)
        TextView itemToolsName;
        @BindView(R.id.item_tools_count)
        TextView itemToolsCount;

        ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }
}
