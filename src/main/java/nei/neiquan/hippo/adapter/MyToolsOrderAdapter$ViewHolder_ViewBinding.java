/*
 * Connects the six views of a MyToolsOrderAdapter.ViewHolder, five TextViews and ImageViews plus
 * the row's LinearLayout, to the views in its row by id. The constructor finds each view under
 * source and casts it to the field's type, failing with the quoted field name if a view is missing
 * or of another type. unbind nulls every field and the stored target, so the holder no longer
 * references its views.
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

public class MyToolsOrderAdapter$ViewHolder_ViewBinding<T extends MyToolsOrderAdapter.ViewHolder>
  implements Unbinder {
  protected T target;

  @UiThread
  public MyToolsOrderAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.toolsOrderId = Utils.findRequiredViewAsType(source, R.id.tools_order_id, "field 'toolsOrderId'", TextView.class);
    target.ivTools = Utils.findRequiredViewAsType(source, R.id.iv_tools, "field 'ivTools'", ImageView.class);
    target.toolsName = Utils.findRequiredViewAsType(source, R.id.tools_name, "field 'toolsName'", TextView.class);
    target.toolsCount = Utils.findRequiredViewAsType(source, R.id.tools_count, "field 'toolsCount'", TextView.class);
    target.toolsTotalCount = Utils.findRequiredViewAsType(source, R.id.tools_total_count, "field 'toolsTotalCount'", TextView.class);
    // itemLl is the container that MyToolsOrderAdapter uses as the row's click target.
    target.itemLl = Utils.findRequiredViewAsType(source, R.id.item_ll, "field 'itemLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means bindings were already cleared, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolsOrderId = null;
    target.ivTools = null;
    target.toolsName = null;
    target.toolsCount = null;
    target.toolsTotalCount = null;
    target.itemLl = null;

    this.target = null;
  }
}
