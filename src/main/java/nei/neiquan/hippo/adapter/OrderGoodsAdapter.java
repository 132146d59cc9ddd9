/*
 * Lists the goods of an order, one item_order_goods row per ShoppingCartInfo, showing name, line
 * total, quantity and a seckill flag. A cart entry with a seckill id takes its name and unit price
 * from its seckill record, and any other entry takes them from its goods and goods spec. The
 * ViewHolder's fields are filled by ButterKnife.bind through the matching binding class when each
 * row is created.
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
import nei.neiquan.hippo.bean.ShoppingCartInfo;
import nei.neiquan.hippo.utils.ArithUtil;

/**
 * 订单商品适配器
 */

public class OrderGoodsAdapter extends BaseRvAdapter {
    private List<ShoppingCartInfo> shoppingCartInfos;

    public OrderGoodsAdapter(Context context, List<ShoppingCartInfo> shoppingCartInfos) {
        super(context);
        this.shoppingCartInfos = shoppingCartInfos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_order_goods, parent, false);

        ViewHolder holder = new ViewHolder(view);


        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder vh = (ViewHolder) holder;

        ShoppingCartInfo shoppingCartInfo = shoppingCartInfos.get(position);

        // Any non-zero secKillId, negative values included, selects the seckill record; only 0
        // uses the regular goods data.
        if (shoppingCartInfo.getSecKillId() != 0) {

            vh.tvGoodName.setText(shoppingCartInfo.getSeckill().getGoodsName());

            // The amount shown is unit price times quantity, both converted with Double.valueOf
            // and multiplied by ArithUtil.mul. For example, price 9.9 and count 3 show '￥'
            // followed by ArithUtil.mul(9.9, 3.0).
            vh.tvGoodPrice.setText("￥" + ArithUtil.mul(
                    Double.valueOf(shoppingCartInfo.getSeckill().getPrice()),
                    Double.valueOf(shoppingCartInfo.getCount())));


            vh.tvSeckillFlag.setVisibility(View.VISIBLE);
        } else {
            vh.tvGoodName.setText(shoppingCartInfo.getGoods().getName());

            vh.tvGoodPrice.setText("￥" + ArithUtil.mul(
                    Double.valueOf(shoppingCartInfo.getGoodsSpec().getPrice()),
                    Double.valueOf(shoppingCartInfo.getCount())));


            // Hidden explicitly so a recycled row that last showed a seckill item does not keep
            // its flag.
            vh.tvSeckillFlag.setVisibility(View.GONE);

        }


        vh.tvGoodNum.setText("×" + shoppingCartInfo.getCount());

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows here instead of failing.
        return shoppingCartInfos == null ? 0 : shoppingCartInfos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_seckill_flag)
        TextView tvSeckillFlag;
        @BindView(R.id.tv_good_name)
        TextView tvGoodName;
        @BindView(R.id.tv_good_price)
        TextView tvGoodPrice;
        @BindView(R.id.tv_good_num)
        TextView tvGoodNum;

        ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }
}
