/*
 * Binds the seven views of a goods row to the item holder's fields and releases them again. The
 * constructor looks up each view by id in the source view and stores it on the holder. unbind sets
 * those fields and the stored target to null. Only one unbind is allowed, because a second call
 * finds target null and throws IllegalStateException.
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

public class MyItemOrderAdapter$ViewHolder_ViewBinding<T extends MyItemOrderAdapter.ViewHolder> implements Unbinder {
  /**
   * The holder whose fields get filled; it becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  @UiThread
  public MyItemOrderAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from source or the view is not of the
    // given class, and the quoted field name goes into that error.
    target.orderLogo = Utils.findRequiredViewAsType(source, R.id.order_logo, "field 'orderLogo'", ImageView.class);
    target.orderGoodsName = Utils.findRequiredViewAsType(source, R.id.order_goodsName, "field 'orderGoodsName'", TextView.class);
    target.orderGoodsDes = Utils.findRequiredViewAsType(source, R.id.order_goodsDes, "field 'orderGoodsDes'", TextView.class);
    target.orderGoodsPrice = Utils.findRequiredViewAsType(source, R.id.order_goodsPrice, "field 'orderGoodsPrice'", TextView.class);
    target.orderGoodsNum = Utils.findRequiredViewAsType(source, R.id.order_goodsNum, "field 'orderGoodsNum'", TextView.class);
    target.orderGoodsLoc = Utils.findRequiredViewAsType(source, R.id.order_goodsLoc, "field 'orderGoodsLoc'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local so the null check and every assignment below work on the
    // same reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.orderLogo = null;
    target.orderGoodsName = null;
    target.orderGoodsDes = null;
    target.orderGoodsPrice = null;
    target.orderGoodsNum = null;
    target.orderGoodsLoc = null;
    target.linearLayout = null;

    // Clearing target last marks the binding as released, so the check above fires on a second
    // call.
    this.target = null;
  }
}
