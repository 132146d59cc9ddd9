/*
 * Shows searched goods in a RecyclerView, each row with image, name, stock, price and an
 * AnimShopButton counter. Binding reads the row's OrderGoodsInfo to set the counter value, its
 * sold-out state and its maximum. The counter's callbacks write a change of +1 or -1 per step to
 * ShoppingCartManager and store the new count back on that same OrderGoodsInfo, so a later rebind
 * shows it again. When a HolderClickListener is set, each successful add also hands it a fresh
 * ImageView and the button's window position. append grows the shared list and redraws every row.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.bean.OrderGoodsInfo;
import nei.neiquan.hippo.customview.AnimShopButton;
import nei.neiquan.hippo.intface.IOnAddDelListener;
import nei.neiquan.hippo.sql.ShoppingCartManager;
import nei.neiquan.hippo.utils.GlideUtil;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.ToastUtil;

import org.apache.commons.lang.StringUtils;

public class SearchInfoAdapter extends BaseRvAdapter {

    /**
     * Shared with the caller: append adds to this same list object.
     */
    private List<OrderGoodsInfo> goodsList;
    private ItemClickListener mItemClickListener;
    private HolderClickListener mHolderClickListener;

    public SearchInfoAdapter(Context context, List<OrderGoodsInfo> goodsList) {
        super(context);
        this.goodsList = goodsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder vh = (ViewHolder) holder;
        // Holders are recycled, so every field of the row must be set from this item here, or
        // values from a previous item would stay visible.
        final OrderGoodsInfo orderGoodsInfo = goodsList.get(position);
        int currentNum = orderGoodsInfo.getCurrentNum();
        LogUtil.i("当前数量:"+currentNum);
        if (currentNum==0){
            vh.btnEle.setCount(0);
        }else {
            vh.btnEle.setCount(currentNum);
        }

        // A stock of 0 switches the counter into its replenish state.
        if (orderGoodsInfo.getInventory()==0){
            vh.btnEle.setReplenish(true);
        }else {
            vh.btnEle.setReplenish(false);
        }
        // StringUtils.isEmpty is true for both null and "", so either case shows the error logo
        // instead of calling Glide.
        if (StringUtils.isEmpty(orderGoodsInfo.getLogoUrl())){
            vh.goodImg.setImageResource(R.mipmap.icon_logo_error);
        }else {
            GlideUtil.glideCropImg(context,orderGoodsInfo.getLogoUrl(),vh.goodImg);
        }
        // A purchase limit of 0 means no limit, so the cap is the stock; otherwise it is the
        // smaller of limit and stock, e.g. limit 5 with stock 3 gives 3, limit 2 with stock 10
        // gives 2.
        if (goodsList.get(position).getPurchaseLimits() != 0) {
            int i;
            if (goodsList.get(position).getPurchaseLimits() > goodsList.get(position).getInventory()) {
                i = goodsList.get(position).getInventory();
            } else {
                i = goodsList.get(position).getPurchaseLimits();
            }
            vh.btnEle.setMaxCount(i);
        }else {
            vh.btnEle.setMaxCount(goodsList.get(position).getInventory());
        }
        vh.goodSpec.setText("库存："+orderGoodsInfo.getInventory());
        vh.goodName.setText(orderGoodsInfo.getName());
        vh.goodPrice.setText("￥"+orderGoodsInfo.getPrice());
        // A new listener is set on every bind, replacing the one from the holder's previous item,
        // so callbacks always act on this row's item and holder.
        vh.btnEle.setOnAddDelListener(new IOnAddDelListener() {
            @Override
            public void onAddSuccess(int count) {
                LogUtil.i(orderGoodsInfo.getName()+"-增加:"+count);
                //数据库加
                ShoppingCartManager.getInstance(context)
                        .insertGood(String.valueOf(orderGoodsInfo.getId()), 1,String.valueOf(orderGoodsInfo.getStoreTypeId()));

                // Storing the count on the item is what makes the value survive scrolling, since
                // bind reads getCurrentNum.
                orderGoodsInfo.setCurrentNum(count);
                if (mHolderClickListener!=null){
                    // The listener receives the button's position in window coordinates and a new
                    // ImageView with no parent, so it must attach that view itself to show it.
                    int[] startLocation = new int[2];
                    vh.btnEle.getLocationInWindow(startLocation);
                    ImageView ball = new ImageView(context);
                    ball.setImageResource(R.mipmap.icon_add_detail);
                    ball.setScaleType(ImageView.ScaleType.MATRIX);
                    mHolderClickListener.onHolderClick(ball,startLocation);

                }
            }

            @Override
            public void onAddFailed(int count, FailType failType) {
                LogUtil.i(count + "-onAddFailed-" + failType);
                // The message reflects which cap stopped the add: with a nonzero limit below the
                // stock, e.g. limit 2 and stock 10, the limit was the cap and the limit message
                // shows; otherwise the stock message shows.
                if (orderGoodsInfo.getPurchaseLimits()!=0){
                    if (orderGoodsInfo.getInventory()>orderGoodsInfo.getPurchaseLimits()){
                        ToastUtil.showToast(context,"该商品每人限购"+orderGoodsInfo.getPurchaseLimits()+"份");
                    }else {
                        ToastUtil.showToast(context,"该商品库存不足");
                    }
                }else {
                    ToastUtil.showToast(context,"该商品库存不足");
                }
            }

            @Override
            public void onDelSuccess(int count) {
                LogUtil.i("减少:" + count);
                LogUtil.i(orderGoodsInfo.getName()+"减少:"+count);
                // Each successful step down removes one unit, mirroring the +1 written on add.
                ShoppingCartManager.getInstance(context)
                        .insertGood(String.valueOf(orderGoodsInfo.getId() ),-1,String.valueOf(orderGoodsInfo.getStoreTypeId()));
                orderGoodsInfo.setCurrentNum(count);
            }

            @Override
            public void onDelFaild(int count, FailType failType) {
                LogUtil.i(count + "-onDelFaild-" + failType);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows instead of an exception.
        return goodsList == null ? 0 : goodsList.size();
    }

    public void append(List<OrderGoodsInfo> goodsList) {
        // Requires a non-null list from the constructor, since the new items are added into it.
        this.goodsList.addAll(goodsList);
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.goodImg)
        ImageView goodImg;
        @BindView(R.id.goodName)
        TextView goodName;
        @BindView(R.id.goodSpec)
        TextView goodSpec;
        @BindView(R.id.goodPrice)
        TextView goodPrice;
        @BindView(R.id.btnEle)
        AnimShopButton btnEle;
        @BindView(R.id.linear)
        LinearLayout linear;

        /**
         * ButterKnife.bind fills the annotated fields through the generated
         * SearchInfoAdapter$ViewHolder_ViewBinding.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface ItemClickListener {
        void clickListener(int position, List<OrderGoodsInfo> goods, AnimShopButton animShopButton, int num);
    }

    public void setOnHolderClickListener(HolderClickListener holderClickListener) {
        mHolderClickListener = holderClickListener;
    }

    public interface HolderClickListener {
        void onHolderClick(View view, int[] startLocation);
    }

    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
