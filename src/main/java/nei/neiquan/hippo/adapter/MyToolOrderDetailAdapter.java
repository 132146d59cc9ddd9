/*
 * Lists the items of one tool order, one row per order detail, showing the item name, its quantity
 * and a status label. All rows read from the single MyToolOrderInfo passed in. The label is shown
 * only when the order has status 2 and the item has had some, but not more than all, of its units
 * returned.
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

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.bean.MyToolOrderDetails;
import nei.neiquan.hippo.bean.MyToolOrderInfo;

public class MyToolOrderDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private MyToolOrderInfo myToolOrderInfo;

    /**
     * Holds the order by reference; the row count and each row read its detail list at call time.
     */
    public MyToolOrderDetailAdapter(Context context, MyToolOrderInfo myToolOrderInfo) {
        this.myToolOrderInfo = myToolOrderInfo;
        this.context = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_tool_order_detail, parent, false);
        ViewHolder myViewHolder = new ViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyToolOrderDetails myToolOrderDetails = myToolOrderInfo.getOrderDetails().get(position);
        ViewHolder myViewHolder = (ViewHolder) holder;
        // The label can only be visible for order status 2; every other status hides it, which
        // also clears a label left on a recycled holder.
        if(myToolOrderInfo.getOrderStatus()==2){
            // The condition amounts to 0 < returnCount <= count: with count 3, a returnCount of 2
            // or 3 shows the label, while 0 or 4 hides it.
            if(myToolOrderDetails.getReturnCount()>0&&(myToolOrderDetails.getReturnCount()<myToolOrderDetails.getCount()||myToolOrderDetails.getReturnCount()==myToolOrderDetails.getCount())){
                myViewHolder.tvToolsStatus.setVisibility(View.VISIBLE);
            }else {
                myViewHolder.tvToolsStatus.setVisibility(View.GONE);
            }
        }else {
            myViewHolder.tvToolsStatus.setVisibility(View.GONE);
        }
        myViewHolder.tvToolsName.setText(myToolOrderDetails.getGoodsName());
        // Quantity after a multiplication sign, e.g. a count of 2 shows ×2.
        myViewHolder.tvToolsNum.setText("×" +myToolOrderDetails.getCount());
    }

    @Override
    public int getItemCount() {
        // One row per order detail; both branches give the list size.
        return myToolOrderInfo.getOrderDetails().size() == 0 ? 0 : myToolOrderInfo.getOrderDetails().size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_tools_status)
        TextView tvToolsStatus;
        @BindView(R.id.tv_tools_name)
        TextView tvToolsName;
        @BindView(R.id.tv_tools_num)
        TextView tvToolsNum;

        ViewHolder(View view) {
            super(view);
            // ButterKnife.bind fills the @BindView fields through the matching _ViewBinding class.
            ButterKnife.bind(this, view);
        }
    }

}
