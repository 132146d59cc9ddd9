/*
 * Looks up each widget of a group-order list row by id and stores it in the matching field of a
 * MyGroupOrderAdapter.ViewHolder, then nulls those fields on unbind. The constructor must run
 * before the holder's fields are read. unbind works once per binding: a second call finds target
 * already null and throws.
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

public class MyGroupOrderAdapter$ViewHolder_ViewBinding<T extends MyGroupOrderAdapter.ViewHolder>
    implements Unbinder {
  /**
   * Holder whose fields were filled. unbind sets it to null, and that is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Each lookup uses ButterKnife's findRequiredViewAsType, which throws an exception naming the
   * field if the id is missing from source or the view is not of the requested class. A layout
   * lacking any of these fifteen ids therefore never yields a half-filled holder.
   */
  @UiThread
  public MyGroupOrderAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.orderNumber = Utils.findRequiredViewAsType(source, R.id.orderNumber, "field 'orderNumber'", TextView.class);
    target.orderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatus'", TextView.class);
    target.orderLogo = Utils.findRequiredViewAsType(source, R.id.order_logo, "field 'orderLogo'", ImageView.class);
    target.orderGoodsName = Utils.findRequiredViewAsType(source, R.id.order_goodsName, "field 'orderGoodsName'", TextView.class);
    target.orderGoodsDes = Utils.findRequiredViewAsType(source, R.id.order_goodsDes, "field 'orderGoodsDes'", TextView.class);
    target.orderGoodsPrice = Utils.findRequiredViewAsType(source, R.id.order_goodsPrice, "field 'orderGoodsPrice'", TextView.class);
    target.orderGoodsNum = Utils.findRequiredViewAsType(source, R.id.order_goodsNum, "field 'orderGoodsNum'", TextView.class);
    target.orderGoodsLoc = Utils.findRequiredViewAsType(source, R.id.order_goodsLoc, "field 'orderGoodsLoc'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.orderAddress = Utils.findRequiredViewAsType(source, R.id.orderAddress, "field 'orderAddress'", TextView.class);
    target.sendWay = Utils.findRequiredViewAsType(source, R.id.sendWay, "field 'sendWay'", TextView.class);
    target.orderBtnLeft = Utils.findRequiredViewAsType(source, R.id.order_btnLeft, "field 'orderBtnLeft'", TextView.class);
    target.orderBtnRight = Utils.findRequiredViewAsType(source, R.id.order_btnRight, "field 'orderBtnRight'", TextView.class);
    target.llClick = Utils.findRequiredViewAsType(source, R.id.ll_click, "field 'llClick'", LinearLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local first, so the null check and the clearing act on the same
    // reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.orderNumber = null;
    target.orderStatus = null;
    target.orderLogo = null;
    target.orderGoodsName = null;
    target.orderGoodsDes = null;
    target.orderGoodsPrice = null;
    target.orderGoodsNum = null;
    target.orderGoodsLoc = null;
    target.linearLayout = null;
    target.orderAddress = null;
    target.sendWay = null;
    target.orderBtnLeft = null;
    target.orderBtnRight = null;
    target.llClick = null;
    target.container = null;

    // Dropping the reference last makes a second unbind hit the exception above instead of
    // clearing the fields twice.
    this.target = null;
  }
}
