/*
 * Shows an order's goods as RecyclerView rows, with each item's logo, name, price prefixed by ￥
 * and quantity prefixed by ×. A null logo URL falls back to the app's logo resource. canComment is
 * fixed at construction and applies to every row: 0 hides the comment button, and any other value
 * leaves it as the layout sets it. The item count treats a null list as empty.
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

import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.bean.OrderGoodsInfo;
import nei.neiquan.hippo.utils.GlideUtil;

public class GoodsAdapterV2 extends BaseRvAdapter{
    private List<OrderGoodsInfo> goodsInfos;
    /**
     * Created once in the constructor and reused for every row.
     */
    LayoutInflater inflater;
    private int canComment;

    public GoodsAdapterV2(Context context,List<OrderGoodsInfo> listInfos,int canComment) {
        super(context);
        this.goodsInfos = listInfos;
        this.canComment=canComment;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.me_item_goods,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return goodsInfos==null?0:goodsInfos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh=(ViewHolder)holder;
        OrderGoodsInfo goodInfo=goodsInfos.get(position);
        // Only null falls back to icon_logo; any other value, even an empty string, is handed to
        // Glide.
        if (goodInfo.getLogoUrl()!=null){
            GlideUtil.glideCropImg(context,goodInfo.getLogoUrl(),vh.icon);
        }else {
            vh.icon.setImageResource(R.mipmap.icon_logo);
        }
        vh.name.setText(goodInfo.getName());
        // String.valueOf prints the price as Java formats the number, with no fixed decimals.
        vh.price.setText("￥"+String.valueOf(goodInfo.getPrice()));
        // For example, an orderNum of 3 shows "×3".
        vh.count.setText("×"+goodInfo.getOrderNum());
        // Visibility is only ever set to GONE here. Because canComment is the same for every row,
        // recycled holders cannot mix hidden and shown states.
        if (canComment==0){//不可以评论
            vh.tocomment.setVisibility(View.GONE);
        }else{
            vh.tocomment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Holds the row's views, looked up once so binding only sets their contents.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout linear;
        private ImageView icon;
        private TextView name;
        private TextView price;
        private TextView count;
        private TextView tocomment;//评价
        public ViewHolder(View itemView) {
            super(itemView);
            linear=(LinearLayout)itemView.findViewById(R.id.goods_linear);
            icon=(ImageView)itemView.findViewById(R.id.goods_icon);
            name=(TextView)itemView.findViewById(R.id.goods_name);
            price=(TextView)itemView.findViewById(R.id.goods_price);
            count=(TextView)itemView.findViewById(R.id.goods_count);
            tocomment=(TextView)itemView.findViewById(R.id.tocomment);
        }
    }

}
