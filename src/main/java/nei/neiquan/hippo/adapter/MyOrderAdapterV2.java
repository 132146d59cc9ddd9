/*
 * Lists orders as cards: a status label, action buttons chosen by status, a price summary and a
 * nested list of goods rows from MyItemOrderAdapter. onCreateViewHolder inflates a card and gives
 * its nested list one divider, and onBindViewHolder fills the card from the MyOrderInfoDetail at
 * that position. A status button goes through setClick, which posts a status change through OkGo.
 * On errCode 0 it removes that order from the shared list and redraws. The pay button is handed to
 * the ToPayListener, which has to be set with setOnToPayListener before it is tapped; append and
 * refresh grow or replace the list.
 */
package nei.neiquan.hippo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.PayOrderDetailActivity;
import nei.neiquan.hippo.bean.MyOrderDetails;
import nei.neiquan.hippo.bean.MyOrderInfoDetail;
import nei.neiquan.hippo.bean.OrderChange;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.DividerItemDecoration;
import nei.neiquan.hippo.utils.MyLinearLayoutManager;
import nei.neiquan.hippo.utils.ToastUtil;
import nei.neiquan.hippo.utils.aliyun.Utils;

import okhttp3.Call;
import okhttp3.Response;

public class MyOrderAdapterV2 extends BaseRvAdapter {

  /**
   * This is shared with the caller. append adds into this same list, so the list must accept
   * addAll, while refresh swaps in the list it is given.
   */
  private List<MyOrderInfoDetail> ordersDetail;

  /**
   * Receives taps on the pay button of cards whose status is 0.
   */
  private ToPayListener toPayListener;
  public MyOrderAdapterV2(Context context, List<MyOrderInfoDetail> ordersDetail) {
    super(context);

    this.ordersDetail = ordersDetail;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.me_item_myorder_v2, parent, false);

    ViewHolder holder = new ViewHolder(view);
    // The divider is added here, not in onBindViewHolder, so each holder gets exactly one divider
    // decoration however often it is rebound.
    holder.recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL, R.color.white, 10));
    return holder;
  }

  @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    final ViewHolder vh = (ViewHolder) holder;
    final MyOrderInfoDetail orderInfo = ordersDetail.get(position);
    final int mainOrderId = orderInfo.getId();
    vh.orderNumber.setText("订单编号："+mainOrderId);
    // A line with specId 0 adds 1 whatever its count, and any other line adds its count; lines
    // (specId 0, count 5) and (specId 7, count 2) give 3.
    int allCount = 0;
    for (int i=0;i<orderInfo.getOrderDetails().size();i++){
      if (orderInfo.getOrderDetails().get(i).getSpecId() == 0)
        allCount++;
      else
        allCount += orderInfo.getOrderDetails().get(i).getCount();
    }

    // deliveryType 1 shows the carriage fee and a delivery address label, and any other value is
    // shown as self-pickup.
    if (orderInfo.getDeliveryType()==1){
      // Html.fromHtml renders the final cost twice enlarged, and the rest of the text stays plain.
      vh.sendWay.setText(Html.fromHtml("共"+allCount+"件商品 合计：￥<font><big><big>"+orderInfo.getFinalCost()+"</big></big></font>(含配送费￥"+orderInfo.getTotalCarriage()+")"));
      vh.orderAddress.setText("收货地址："+orderInfo.getDeliveryAddr());
    }else{
      vh.sendWay.setText(Html.fromHtml("共"+allCount+"件商品 合计：￥<font><big><big>"+orderInfo.getFinalCost()+"</big></big></font>(自提)"));
      vh.orderAddress.setText("自提地址："+orderInfo.getDeliveryAddr());
    }

    // Each case sets both buttons and the divider, because holders are recycled: a card that
    // showed buttons for status 0 has to hide them when it is rebound to status 1. A status
    // outside these cases leaves the views as the last bind set them.
    switch (orderInfo.getOrderStatus()) {
      case 0://待付款
        vh.orderStatus.setText("待付款");
        vh.orderBtnLeft.setText("取消订单");
        vh.orderBtnRight.setText("付款");
        vh.orderBtnLeft.setVisibility(View.VISIBLE);
        vh.orderBtnRight.setVisibility(View.VISIBLE);
        vh.dividerLine.setVisibility(View.VISIBLE);
        // The pay button posts nothing itself; it forwards the position and the order to
        // toPayListener.
        vh.orderBtnRight.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            toPayListener.toPay(position, orderInfo);
          }
        });
        // The left button posts status 5 through the newVersion path.
        setClick(vh,true,5 ,mainOrderId,position);
        break;
      case 1://待发货
        vh.orderStatus.setText("待发货");
        vh.orderBtnLeft.setVisibility(View.GONE);
        vh.orderBtnRight.setVisibility(View.GONE);
        vh.dividerLine.setVisibility(View.GONE);
        break;
      case 2:
        vh.orderStatus.setText("待发货");
        vh.orderBtnLeft.setVisibility(View.GONE);
        vh.orderBtnRight.setVisibility(View.GONE);
        vh.dividerLine.setVisibility(View.GONE);
        break;
      case 3://待收货
        vh.orderStatus.setText("待收货");
        vh.orderBtnLeft.setVisibility(View.GONE);
        vh.orderBtnRight.setText("确认完成");
        vh.orderBtnRight.setVisibility(View.VISIBLE);
        vh.dividerLine.setVisibility(View.VISIBLE);
        // The right button posts status 4, the value that the completed case below displays.
        setClick(vh,false,4 ,mainOrderId,position);
        break;
      case 4://交易完成
        vh.orderStatus.setText("交易成功");
        vh.orderBtnLeft.setVisibility(View.GONE);
        vh.orderBtnRight.setVisibility(View.GONE);
        vh.dividerLine.setVisibility(View.GONE);
        break;
      case 11://退款
        vh.orderStatus.setText("已退款");
        vh.orderBtnLeft.setVisibility(View.GONE);
        vh.orderBtnRight.setVisibility(View.GONE);
        vh.dividerLine.setVisibility(View.GONE);
        break;
    }
    List<MyOrderDetails> orderDetails = orderInfo.getOrderDetails();

    // A new layout manager and a new MyItemOrderAdapter are set on every bind, so the nested list
    // shows only this order's lines.
    final MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    vh.recyclerView.setLayoutManager(linearLayoutManager);
    vh.recyclerView.setAdapter(new MyItemOrderAdapter(context, orderDetails));

    // Tapping the card opens the detail screen with this order's id. The goods rows have their own
    // listener, which passes each line's main order id.
    vh.container.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(context, PayOrderDetailActivity.class);
        intent.putExtra("orderId", orderInfo.getId());
        context.startActivity(intent);
      }
    });

  }

  /**
   * Wires one button to post a status change for mainOrderId. The left button uses the
   * "/change/newVersion" path and the right button uses "/change". When the server answers errCode
   * 0, the order that was bound at pos is removed from the list.
   */
  private void setClick(final ViewHolder vh, boolean isBtnLeft , final int status , final int mainOrderId, final int pos){
    // The order is captured as an object, not as an index, so the success handler removes this
    // order even if positions shift before the reply arrives. List.remove on an element that is no
    // longer present changes nothing.
    final MyOrderInfoDetail order = ordersDetail.get(pos);
    if (isBtnLeft){
      vh.orderBtnLeft.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // The button is disabled while the request runs, so repeated taps do not post again, and
          // onAfter turns it back on after success or error.
          vh.orderBtnLeft.setEnabled(false);
          OkGo.post(NetUrlV2.QUERY_ALL_ORDER + "/order_id/"+ mainOrderId + "/status/" + status + "/change/newVersion")
              .execute(new StringCallback() {
                @Override public void onSuccess(String s, Call call, Response response) {
                  OrderChange orderChange = new Gson().fromJson(s, OrderChange.class);
                  // errCode 0 means the change was accepted; other codes are turned into a message
                  // by Utils.showErrorMessage.
                  if (orderChange.getErrCode() == 0) {
                    ordersDetail.remove(order);
                    // The adapter does a full refresh because the removal shifts every later
                    // position.
                    notifyDataSetChanged();
                  } else {
                    ToastUtil.showToast(context, Utils.showErrorMessage(orderChange.getErrCode()));
                  }
                }

                @Override public void onError(Call call, Response response, Exception e) {
                  super.onError(call, response, e);
                  // When the request fails, the exception message is shown as a toast.
                  ToastUtil.showToast(context, e.getMessage());
                }

                @Override public void onAfter(String s, Exception e) {
                  super.onAfter(s, e);
                  vh.orderBtnLeft.setEnabled(true);
                }
              });
        }
      });
    }else{
      vh.orderBtnRight.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          vh.orderBtnRight.setEnabled(false);
          // This follows the same flow as the left button, but posts to the path ending in /change
          // and re-enables the right button.
          OkGo.post(NetUrlV2.QUERY_ALL_ORDER + "/order_id/"+ mainOrderId + "/status/" + status + "/change")
              .execute(new StringCallback() {
                @Override public void onSuccess(String s, Call call, Response response) {
                  OrderChange orderChange = new Gson().fromJson(s, OrderChange.class);
                  if (orderChange.getErrCode() == 0) {
                    ordersDetail.remove(order);
                    notifyDataSetChanged();
                  } else {
                    ToastUtil.showToast(context, Utils.showErrorMessage(orderChange.getErrCode()));
                  }
                }

                @Override public void onError(Call call, Response response, Exception e) {
                  super.onError(call, response, e);
                  ToastUtil.showToast(context, e.getMessage());
                }

                @Override public void onAfter(String s, Exception e) {
                  super.onAfter(s, e);
                  vh.orderBtnRight.setEnabled(true);
                }
              });
        }
      });
    }
  }

  @Override public int getItemCount() {
    // A null list yields no cards.
    return ordersDetail == null ? 0 : ordersDetail.size();
  }

  /**
   * The holder is static, so it keeps no reference to the adapter; all its views come from
   * ButterKnife.bind.
   */
  static class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.order_status) TextView orderStatus;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.order_btnLeft) TextView orderBtnLeft;
    @BindView(R.id.order_btnRight) TextView orderBtnRight;
    @BindView(R.id.orderNumber) TextView orderNumber;
    @BindView(R.id.orderAddress) TextView orderAddress;
    @BindView(R.id.sendWay) TextView sendWay;
    @BindView(R.id.container) LinearLayout container;
    @BindView(R.id.divider_line) View dividerLine;

    ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

  public void append(List<MyOrderInfoDetail> ordersDetail){
    // Adds to the current list in place, so the list passed to the constructor or to refresh also
    // grows.
    this.ordersDetail.addAll(ordersDetail);
    notifyDataSetChanged();
  }

  public void refresh(List<MyOrderInfoDetail> ordersDetail){
    // Replaces the reference without copying, so later removals made by setClick change the
    // caller's list.
    this.ordersDetail = ordersDetail;
    notifyDataSetChanged();
  }

  public void setOnToPayListener(ToPayListener toPayListener){
    this.toPayListener = toPayListener;
  }

  /**
   * The host implements this to handle a pay tap for the order at pos.
   */
  public interface ToPayListener{
    void toPay(int pos , MyOrderInfoDetail orderInfo);
  }

}
