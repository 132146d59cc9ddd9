/*
 * Shows the goods lines of one order as RecyclerView rows, and a tap on a row opens the payment
 * detail screen for its order. onCreateViewHolder inflates a row, and the ViewHolder binds its
 * views through ButterKnife. onBindViewHolder then fills those views from the MyOrderDetails at
 * that position. The list may be null, in which case the adapter reports no rows.
 */
package nei.neiquan.hippo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.PayOrderDetailActivity;
import nei.neiquan.hippo.bean.MyOrderDetails;
import nei.neiquan.hippo.utils.GlideUtil;

public class MyItemOrderAdapter extends BaseRvAdapter {

  /**
   * The caller's list is kept as given and not copied here; getItemCount treats null as empty.
   */
  private List<MyOrderDetails> orderDetails;

  public MyItemOrderAdapter(Context context, List<MyOrderDetails> orderDetails) {
    super(context);

    this.orderDetails = orderDetails;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.me_item_order_v2, parent, false);

    ViewHolder holder = new ViewHolder(view);
    return holder;
  }

  @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    final ViewHolder vh = (ViewHolder) holder;
    final MyOrderDetails details = orderDetails.get(position);
    // Without a logo URL the row shows the bundled icon_logo. Setting an image in both branches
    // also replaces whatever image a recycled holder showed last.
    if (details.getLogoUrl() != null) {
      GlideUtil.glideCropImg(context, details.getLogoUrl(), vh.orderLogo);
    } else {
      vh.orderLogo.setImageResource(R.mipmap.icon_logo);
    }
    vh.orderGoodsName.setText(details.getGoodsName());
    // Description, price and count each get a fixed prefix and are concatenated as they are, so a
    // count of 3 shows as ×3.
    vh.orderGoodsDes.setText("规格：" + details.getGoodsDescription());
    vh.orderGoodsPrice.setText("￥" + details.getPrice());
    vh.orderGoodsNum.setText("×" + details.getCount());

    // At click time the listener reads the item again from orderDetails at the captured position
    // and sends its main order id, not a line id, as the orderId extra.
    vh.linearLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(context, PayOrderDetailActivity.class);
        intent.putExtra("orderId", orderDetails.get(position).getMainOrderId());
        context.startActivity(intent);
      }
    });
  }


  @Override public int getItemCount() {
    return orderDetails == null ? 0 : orderDetails.size();
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.order_logo) ImageView orderLogo;
    @BindView(R.id.order_goodsName) TextView orderGoodsName;
    @BindView(R.id.order_goodsDes) TextView orderGoodsDes;
    @BindView(R.id.order_goodsPrice) TextView orderGoodsPrice;
    @BindView(R.id.order_goodsNum) TextView orderGoodsNum;
    @BindView(R.id.order_goodsLoc) TextView orderGoodsLoc;
    @BindView(R.id.linearLayout) LinearLayout linearLayout;

    ViewHolder(View view) {
      super(view);
      // Binding has to come before the listener below, because linearLayout is only assigned by
      // bind.
      ButterKnife.bind(this, view);

      // The pre-draw listener returns true, which lets every draw pass go ahead, and it does
      // nothing else.
      linearLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
          return true;
        }
      });

    }
  }
}
