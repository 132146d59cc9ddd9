/*
 * Connects the three TextViews of a MyToolOrderDetailAdapter.ViewHolder to the views in its row by
 * id, and clears them again. The constructor looks each view up under source and stores it in the
 * holder. A missing view, or one of another type, fails with the quoted field name. unbind nulls
 * those fields and the stored target.
 */
package nei.neiquan.hippo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nei.neiquan.hippo.R;

public class MyToolOrderDetailAdapter$ViewHolder_ViewBinding<T extends MyToolOrderDetailAdapter.ViewHolder>
  implements Unbinder {
  protected T target;

  @UiThread
  public MyToolOrderDetailAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvToolsStatus = Utils.findRequiredViewAsType(source, R.id.tv_tools_status, "field 'tvToolsStatus'", TextView.class);
    target.tvToolsName = Utils.findRequiredViewAsType(source, R.id.tv_tools_name, "field 'tvToolsName'", TextView.class);
    target.tvToolsNum = Utils.findRequiredViewAsType(source, R.id.tv_tools_num, "field 'tvToolsNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvToolsStatus = null;
    target.tvToolsName = null;
    target.tvToolsNum = null;

    this.target = null;
  }
}
