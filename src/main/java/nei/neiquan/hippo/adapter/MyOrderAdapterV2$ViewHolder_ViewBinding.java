/*
 * Looks up the nine views of an order card in an inflated view, stores them on the holder, and
 * releases them on unbind. Eight of the lookups are checked against a view class. dividerLine is
 * fetched as a plain View with no type check. unbind nulls each field and then the target, and a
 * second call throws IllegalStateException.
 */
package nei.neiquan.hippo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nei.neiquan.hippo.R;

public class MyOrderAdapterV2$ViewHolder_ViewBinding<T extends MyOrderAdapterV2.ViewHolder> implements Unbinder {
  /**
   * The holder being filled; unbind sets it to null.
   */
  protected T target;

  @UiThread
  public MyOrderAdapterV2$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.orderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatus'", TextView.class);
    // This is the nested list for an order's goods lines, and the adapter gives it a layout
    // manager and an adapter on every bind.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.orderBtnLeft = Utils.findRequiredViewAsType(source, R.id.order_btnLeft, "field 'orderBtnLeft'", TextView.class);
    target.orderBtnRight = Utils.findRequiredViewAsType(source, R.id.order_btnRight, "field 'orderBtnRight'", TextView.class);
    target.orderNumber = Utils.findRequiredViewAsType(source, R.id.orderNumber, "field 'orderNumber'", TextView.class);
    target.orderAddress = Utils.findRequiredViewAsType(source, R.id.orderAddress, "field 'orderAddress'", TextView.class);
    target.sendWay = Utils.findRequiredViewAsType(source, R.id.sendWay, "field 'sendWay'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    // findRequiredView only checks that the id exists, so any View subclass is accepted for this
    // field.
    target.dividerLine = Utils.findRequiredView(source, R.id.divider_line, "field 'dividerLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read once into a local so the check and the clearing below all use the same
    // holder.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.orderStatus = null;
    target.recyclerView = null;
    target.orderBtnLeft = null;
    target.orderBtnRight = null;
    target.orderNumber = null;
    target.orderAddress = null;
    target.sendWay = null;
    target.container = null;
    target.dividerLine = null;

    // Nulling target last makes a repeated unbind fail at the check above instead of passing
    // silently.
    this.target = null;
  }
}
