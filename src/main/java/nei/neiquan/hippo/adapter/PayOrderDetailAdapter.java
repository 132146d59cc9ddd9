/*
 * Lists order detail items in rv_goods_detail_list_layout rows, showing name, quantity, price and
 * a seckill tag. It extends RecyclerView.Adapter directly and keeps its own Context for inflating.
 * MyViewHolder looks up its four TextViews once per created row, and onBindViewHolder fills them
 * from the MyOrderDetails at that position.
 */
package nei.neiquan.hippo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.bean.MyOrderDetails;

public class PayOrderDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MyOrderDetails> myOrderDetailses;
    private Context context;

    public PayOrderDetailAdapter(List<MyOrderDetails> myOrderDetailses, Context context) {
        this.myOrderDetailses = myOrderDetailses;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rv_goods_detail_list_layout, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyOrderDetails myOrderDetails = myOrderDetailses.get(position);
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Detail type 0 hides the tag and any other value shows it. Both paths set visibility, so
        // a reused row never keeps the previous item's tag state.
        if (myOrderDetails.getDetailType() == 0) {
            myViewHolder.tv_sec_kill.setVisibility(View.GONE);
        } else {
            myViewHolder.tv_sec_kill.setVisibility(View.VISIBLE);
        }
        myViewHolder.tv_good_name.setText(myOrderDetails.getGoodsName());
        myViewHolder.tv_goods_num.setText("x" + myOrderDetails.getCount());
        // getPrice is shown as given and not multiplied by the count. For example, price 5 with
        // count 2 shows 'x2' and '￥5'.
        myViewHolder.tv_price.setText("￥" + myOrderDetails.getPrice());
    }

    @Override
    public int getItemCount() {
        // Both branches yield the list size, so this always equals myOrderDetailses.size().
        return myOrderDetailses.size() == 0 ? 0 : myOrderDetailses.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_sec_kill;
        TextView tv_good_name;
        TextView tv_goods_num;
        TextView tv_price;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_sec_kill = (TextView) itemView.findViewById(R.id.tv_sec_kill);
            tv_good_name = (TextView) itemView.findViewById(R.id.tv_good_name);
            tv_goods_num = (TextView) itemView.findViewById(R.id.tv_goods_num);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
