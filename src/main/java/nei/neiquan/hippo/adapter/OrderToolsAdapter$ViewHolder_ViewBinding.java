/*
 * Assigns the name and count TextViews of OrderToolsAdapter.ViewHolder from the row by id, each
 * required to exist with that type, and nulls them in unbind. ButterKnife.bind in the holder
 * constructor finds this class by name. unbind works once and throws on a repeat.
 */
package nei.neiquan.hippo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nei.neiquan.hippo.R;

public class OrderToolsAdapter$ViewHolder_ViewBinding<T extends OrderToolsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public OrderToolsAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.itemToolsName = Utils.findRequiredViewAsType(source, R.id.item_tools_name, "field 'itemToolsName'", TextView.class);
    target.itemToolsCount = Utils.findRequiredViewAsType(source, R.id.item_tools_count, "field 'itemToolsCount'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemToolsName = null;
    target.itemToolsCount = null;

    this.target = null;
  }
}
