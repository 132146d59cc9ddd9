/*
 * Wires the four TextView fields of OrderGoodsAdapter.ViewHolder to the views with matching ids in
 * the row, each required to exist with that type, and clears them on unbind. ButterKnife.bind in
 * the holder's constructor finds this class by the holder's class name plus '_ViewBinding'.
 */
package nei.neiquan.hippo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nei.neiquan.hippo.R;

public class OrderGoodsAdapter$ViewHolder_ViewBinding<T extends OrderGoodsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public OrderGoodsAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvGoodName = Utils.findRequiredViewAsType(source, R.id.tv_good_name, "field 'tvGoodName'", TextView.class);
    target.tvGoodNum = Utils.findRequiredViewAsType(source, R.id.tv_good_num, "field 'tvGoodNum'", TextView.class);
    target.tvGoodPrice = Utils.findRequiredViewAsType(source, R.id.tv_good_price, "field 'tvGoodPrice'", TextView.class);
    target.tvSeckillFlag = Utils.findRequiredViewAsType(source, R.id.tv_seckill_flag, "field 'tvSeckillFlag'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Since target is nulled at the end, a second unbind lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvGoodName = null;
    target.tvGoodNum = null;
    target.tvGoodPrice = null;
    target.tvSeckillFlag = null;

    this.target = null;
  }
}
