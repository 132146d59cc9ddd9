/*
 * Shows group-buy orders in a RecyclerView, one AddTuanGouInfo per row, with the row's behaviour
 * chosen by the tuanGouType fixed at construction. onBindViewHolder fills the order text, computes
 * the shown total and sets the status label and the right-hand button. It also builds the Intent
 * for TuanGouOrderDetailActivity, whose type extra encodes the status. Left and right button
 * clicks go to the LeftOrRightListener set through setOnLeftOrRightListener, and a click on the
 * row container opens the detail screen. append and refresh extend or swap the backing list and
 * redraw every row.
 */
package nei.neiquan.hippo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import nei.neiquan.hippo.activity.TuanGouOrderDetailActivity;
import nei.neiquan.hippo.bean.AddTuanGouInfo;
import nei.neiquan.hippo.utils.ArithUtil;
import nei.neiquan.hippo.utils.GlideUtil;

/**
 * 团购订单适配器
 */

public class MyGroupOrderAdapter extends BaseRvAdapter {

    /**
     * Backing list, held by reference. append adds into it, so it must be non-null and mutable by
     * then.
     */
    private List<AddTuanGouInfo> data;

    private int tuanGouType;   // 状态类型--拼团中 待发货 退款 订单详情状态类型


    /**
     * tuanGouType picks a branch of the switch in onBindViewHolder. Values other than 0 to 3 leave
     * the status, the buttons and the type extra unset.
     */
    public MyGroupOrderAdapter(Context context, List<AddTuanGouInfo> data, int tuanGouType) {
        super(context);
        this.data = data;
        this.tuanGouType = tuanGouType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_order, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // position and addTuanGouInfo are final so the click listeners below report the row as it
        // was at bind time.
        final ViewHolder vh = (ViewHolder) holder;

        final AddTuanGouInfo addTuanGouInfo = data.get(position);
        vh.orderNumber.setText("订单编号：" + addTuanGouInfo.getId());
        vh.orderAddress.setText("收货地址：" + addTuanGouInfo.getAddress());
        vh.orderGoodsName.setText(addTuanGouInfo.getGroupName());
        vh.orderGoodsDes.setText(addTuanGouInfo.getGoodsSpec());
        vh.orderGoodsPrice.setText("￥" + addTuanGouInfo.getGoodsPrice());
        vh.orderGoodsNum.setText("×" + addTuanGouInfo.getCount());


        // deliveryType 0 (self pickup) shows the goods price times the count. Any other value adds
        // getCarriagePrice to that product and names the fee in brackets. The nested big tags
        // enlarge only the amount when Html.fromHtml renders the text.
        if (addTuanGouInfo.getDeliveryType() == 0) {
            //无配送费--自提
            Double allGoodPrice = ArithUtil.mul(Double.valueOf(addTuanGouInfo.getGoodsPrice()), Double.valueOf(addTuanGouInfo.getCount()));
            vh.sendWay.setText(Html.fromHtml("共" + addTuanGouInfo.getCount() + "件商品 合计：￥<font><big><big>" + allGoodPrice + "</big></big></font>(自提)"));
        } else {
            //配送
            Double allGoodPrice = ArithUtil.mul(Double.valueOf(addTuanGouInfo.getGoodsPrice()), Double.valueOf(addTuanGouInfo.getCount()));
            Double totalPrice = ArithUtil.add(allGoodPrice, addTuanGouInfo.getCarriagePrice());
            vh.sendWay.setText(Html.fromHtml("共" + addTuanGouInfo.getCount() + "件商品 合计：￥<font><big><big>" + totalPrice + "</big></big></font>(含配送费￥" + addTuanGouInfo.getCarriagePrice() + ")"));
        }


        // A null image URL falls back to the app logo, so a recycled row does not keep the
        // previous order's picture.
        if (addTuanGouInfo.getImgUrl() != null) {
            GlideUtil.glideCropImg(context, addTuanGouInfo.getImgUrl(), vh.orderLogo);
        } else {
            vh.orderLogo.setImageResource(R.mipmap.icon_logo);
        }

        // One Intent is built per bind and captured by the container listener. The switch below
        // adds the type extra before the row becomes clickable.
        final Intent intent = new Intent(context, TuanGouOrderDetailActivity.class);
        intent.putExtra("groupOrderId", addTuanGouInfo.getId());

        // Type extra by case. Case 0 gives 0, 6 or 7 by buyConfirm. Case 1 gives 1. Case 2 gives
        // 2, 8 or 3 for orderStatus 0, 1 or 2, and none for other statuses. Case 3 always gives 4.
        // For example, tuanGouType 2 with orderStatus 1 shows 正在配送 and opens the detail with type
        // 8.
        switch (tuanGouType) {
            case 0:

                // Only case 0 wires the left button. The listener is called directly, so
                // setOnLeftOrRightListener must be called before such a row is clicked.
                vh.orderBtnLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        leftOrRightListener.left(position, addTuanGouInfo);
                    }
                });

                if (addTuanGouInfo.getBuyConfirm() == 0) {

                    // Restores the right button from the defaults captured in the ViewHolder. A
                    // recycled holder may last have been bound as ended or failed, with the button
                    // hidden, disabled and restyled.
                    vh.orderBtnRight.setEnabled(true);
                    vh.orderBtnRight.setText(vh.btnRightText);
                    vh.orderBtnRight.setVisibility(View.VISIBLE);
                    vh.orderBtnRight.setTextColor(vh.btnRightColors);
                    vh.orderBtnRight.setBackgroundDrawable(vh.btnRightBackground);
                    vh.orderBtnRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            leftOrRightListener.right(position, addTuanGouInfo);
                        }
                    });
                    // 未拼团成功
                    vh.orderStatus.setText("待开团");
                    intent.putExtra("type", 0);
                } else if (addTuanGouInfo.getBuyConfirm() == 1) {
                    //拼团成功

                    vh.orderStatus.setText("已结束");
                    vh.orderBtnRight.setEnabled(false);
                    vh.orderBtnRight.setText("已结束");
                    vh.orderBtnRight.setVisibility(View.GONE);
                    vh.orderBtnRight.setTextColor(context.getResources().getColor(R.color.black));
                    vh.orderBtnRight.setBackgroundResource(R.drawable.btn_pay_order_over);
                    intent.putExtra("type", 6);


                } else {
                    // 拼团失败
                    vh.orderStatus.setText("拼团失败");
                    // Any buyConfirm other than 0 or 1 counts as a failed group. It is styled like
                    // the ended case but gets a different label and type 7.
                    vh.orderBtnRight.setEnabled(false);
                    vh.orderBtnRight.setText("拼团失败");
                    vh.orderBtnRight.setVisibility(View.GONE);
                    vh.orderBtnRight.setTextColor(context.getResources().getColor(R.color.black));
                    vh.orderBtnRight.setBackgroundResource(R.drawable.btn_pay_order_over);

                    intent.putExtra("type", 7);

                }
                break;

            case 1:

                intent.putExtra("type", 1);
                // Cases 1 to 3 hide the whole button row llClick, so their buttons are never
                // shown.
                vh.llClick.setVisibility(View.GONE);

                vh.orderStatus.setText("待成团");
                break;

            case 2:

                vh.llClick.setVisibility(View.GONE);

                if (addTuanGouInfo.getOrderStatus() == 0) {
                    vh.orderStatus.setText("待发货");
                    intent.putExtra("type", 2);
                } else if (addTuanGouInfo.getOrderStatus() == 1) {
                    vh.orderStatus.setText("正在配送");
                    intent.putExtra("type", 8);

                } else if (addTuanGouInfo.getOrderStatus() == 2) {
                    vh.orderStatus.setText("交易成功");
                    intent.putExtra("type", 3);
                }
                break;

            case 3:
                intent.putExtra("type", 4);
                vh.llClick.setVisibility(View.GONE);

                // orderStatus 3 means the refund is done. Every other value is labelled as still
                // waiting.
                if (addTuanGouInfo.getOrderStatus() == 3) {
                    vh.orderStatus.setText("已退款");
                } else {
                    vh.orderStatus.setText("等待退款");
                }
                break;
        }

        // Opens the detail screen with the Intent prepared above, carrying groupOrderId and, in
        // most branches, the type extra.
        vh.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }


    /**
     * Row widgets bound by ButterKnife, plus the right button's layout-defined text, colours and
     * background, captured once so onBindViewHolder can restore them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.orderNumber)
        TextView orderNumber;
        @BindView(R.id.order_status)
        TextView orderStatus;
        @BindView(R.id.order_logo)
        ImageView orderLogo;
        @BindView(R.id.order_goodsName)
        TextView orderGoodsName;
        @BindView(R.id.order_goodsDes)
        TextView orderGoodsDes;
        @BindView(R.id.order_goodsPrice)
        TextView orderGoodsPrice;
        @BindView(R.id.order_goodsNum)
        TextView orderGoodsNum;
        @BindView(R.id.order_goodsLoc)
        TextView orderGoodsLoc;
        @BindView(R.id.linearLayout)
        LinearLayout linearLayout;
        @BindView(R.id.orderAddress)
        TextView orderAddress;
        @BindView(R.id.sendWay)
        TextView sendWay;
        @BindView(R.id.order_btnLeft)
        TextView orderBtnLeft;
        @BindView(R.id.order_btnRight)
        TextView orderBtnRight;
        @BindView(R.id.ll_click)
        LinearLayout llClick;
        @BindView(R.id.container)
        LinearLayout container;

        CharSequence btnRightText;
        ColorStateList btnRightColors;
        Drawable btnRightBackground;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // These reads must come after ButterKnife.bind, because orderBtnRight is null until
            // binding fills it.
            btnRightText = orderBtnRight.getText();
            btnRightColors = orderBtnRight.getTextColors();
            btnRightBackground = orderBtnRight.getBackground();
        }

    }


    /**
     * Adds into the existing list rather than replacing it, then redraws all rows.
     */
    public void append(List<AddTuanGouInfo> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to it appear on the
     * next redraw.
     */
    public void refresh(List<AddTuanGouInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    private LeftOrRightListener leftOrRightListener;


    /**
     * Receives the bind-time position and that row's order when the left or right button is
     * tapped.
     */
    public interface LeftOrRightListener {
        void left(int pos, AddTuanGouInfo addTuanGouInfo);

        void right(int pos, AddTuanGouInfo addTuanGouInfo);

    }

    public void setOnLeftOrRightListener(LeftOrRightListener toPayListener) {
        this.leftOrRightListener = toPayListener;

    }


}
