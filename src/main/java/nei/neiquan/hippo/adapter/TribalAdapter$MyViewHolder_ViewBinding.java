/*
 * Binds the views of one TribalAdapter.MyViewHolder row. The constructor looks up each required
 * view in the row's layout and stores it in the matching holder field, and unbind clears those
 * fields again. Fields are usable only between construction and the one allowed unbind call.
 */
package nei.neiquan.hippo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nei.neiquan.hippo.R;

public class TribalAdapter$MyViewHolder_ViewBinding<T extends TribalAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TribalAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the quoted field name goes into that error message.
    target.payStatus = Utils.findRequiredViewAsType(source, R.id.tv_pay_status, "field 'payStatus'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'img'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'startTime'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'address'", TextView.class);
    // The ll_number container is stored in llPrice, the field the adapter shows or hides together
    // with the price.
    target.llPrice = Utils.findRequiredViewAsType(source, R.id.ll_number, "field 'llPrice'", LinearLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.llButton = Utils.findRequiredViewAsType(source, R.id.ll_button, "field 'llButton'", LinearLayout.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.btn_cancel_order, "field 'cancelButton'", TextView.class);
    target.goPayButton = Utils.findRequiredViewAsType(source, R.id.btn_go_pay, "field 'goPayButton'", TextView.class);
    target.orderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'orderNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.payStatus = null;
    target.img = null;
    target.name = null;
    target.startTime = null;
    target.address = null;
    target.llPrice = null;
    target.tvPrice = null;
    target.llButton = null;
    target.cancelButton = null;
    target.goPayButton = null;
    target.orderNumber = null;

    this.target = null;
  }
}
