/*
 * Shows a list of tool orders, one row per order. Each row is summarised by its first item's name,
 * quantity and logo, plus the total quantity across all items. Tapping a row opens
 * MyToolsOrderDetailActivity with the whole order passed as a serialized extra. The context used
 * for images and navigation comes from BaseRvAdapter through the super call, and append adds
 * further orders to the same list.
 */
package nei.neiquan.hippo.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import nei.neiquan.hippo.activity.MyToolsOrderDetailActivity;
import nei.neiquan.hippo.bean.MyToolOrderDetails;
import nei.neiquan.hippo.bean.MyToolOrderInfo;
import nei.neiquan.hippo.utils.GlideUtil;

public class MyToolsOrderAdapter extends BaseRvAdapter {

    private List<MyToolOrderInfo> myToolOrderInfos;

    /**
     * The list is kept by reference and may be null, in which case getItemCount reports no rows;
     * append needs a non-null list.
     */
    public MyToolsOrderAdapter(Context context, List<MyToolOrderInfo> myToolOrderInfos) {
        super(context);
        this.myToolOrderInfos = myToolOrderInfos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_tools, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        // Each order needs at least one detail, because the summary reads index 0 without checking
        // the size.
        final MyToolOrderInfo myToolOrderInfo = myToolOrderInfos.get(position);
        vh.toolsOrderId.setText("订单编号：" + myToolOrderInfo.getId());
        vh.toolsName.setText(((MyToolOrderDetails) myToolOrderInfo.getOrderDetails().get(0)).getGoodsName());
        vh.toolsCount.setText("×" + ((MyToolOrderDetails) myToolOrderInfo.getOrderDetails().get(0)).getCount());
        // Sums count over all details, e.g. counts 2 and 3 show 共5件商品.
        int totalCount = 0;
        for (int i = 0; i < myToolOrderInfo.getOrderDetails().size(); i++) {
            totalCount += ((MyToolOrderDetails) myToolOrderInfo.getOrderDetails().get(i)).getCount();
        }
        // Only a null logo URL uses the bundled icon; any other value goes to glideCropImg.
        if (((MyToolOrderDetails) myToolOrderInfo.getOrderDetails().get(0)).getLogoUrl() != null) {
            GlideUtil.glideCropImg(context, ((MyToolOrderDetails) myToolOrderInfo.getOrderDetails().get(0)).getLogoUrl(), vh.ivTools);
        } else {
            vh.ivTools.setImageResource(R.mipmap.icon_logo);
        }
        vh.toolsTotalCount.setText("共" + totalCount + "件商品");
        // The listener closes over the order bound at this position, so a tap opens the order the
        // row last showed.
        vh.itemLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyToolsOrderDetailActivity.class);
                Bundle bundle = new Bundle();
                // The order travels under the key TOOLS_ORDER_DETAIL; putSerializable requires
                // MyToolOrderInfo to be Serializable.
                bundle.putSerializable("TOOLS_ORDER_DETAIL", myToolOrderInfo);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return myToolOrderInfos == null ? 0 : myToolOrderInfos.size();
    }

    /**
     * Appends the new orders to the held list and redraws every row.
     */
    public void append(List<MyToolOrderInfo> myToolOrderInfo) {
        myToolOrderInfos.addAll(myToolOrderInfo);
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tools_order_id)
        TextView toolsOrderId;
        @BindView(R.id.iv_tools)
        ImageView ivTools;
        @BindView(R.id.tools_name)
        TextView toolsName;
        @BindView(R.id.tools_count)
        TextView toolsCount;
        @BindView(R.id.tools_total_count)
        TextView toolsTotalCount;
        @BindView(R.id.item_ll)
        LinearLayout itemLl;

        ViewHolder(View view) {

            super(view);
            // ButterKnife.bind fills the @BindView fields through the matching _ViewBinding class.
            ButterKnife.bind(this, view);

        }
    }
}
