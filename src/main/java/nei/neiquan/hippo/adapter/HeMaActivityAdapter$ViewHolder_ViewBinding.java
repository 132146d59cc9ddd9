/*
 * Binds the views of one activity-list row to the holder's fields, then releases them, using
 * Butter Knife's lookup helpers. The constructor finds each view by id in the row view and casts
 * it to the field's type. unbind nulls the same fields and drops the holder reference, so it works
 * once per binding.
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

public class HeMaActivityAdapter$ViewHolder_ViewBinding<T extends HeMaActivityAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HeMaActivityAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row layout or the view has another type, and
    // the quoted field name goes into that error message.
    target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
    target.imgActivity = Utils.findRequiredViewAsType(source, R.id.img_activity, "field 'imgActivity'", ImageView.class);
    target.tvActivityTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'tvActivityTitle'", TextView.class);
    target.tvActivityTime = Utils.findRequiredViewAsType(source, R.id.tv_activity_time, "field 'tvActivityTime'", TextView.class);
    target.tvActivityType = Utils.findRequiredViewAsType(source, R.id.tv_activity_type, "field 'tvActivityType'", TextView.class);
    target.tvActivityLoc = Utils.findRequiredViewAsType(source, R.id.tv_activity_loc, "field 'tvActivityLoc'", TextView.class);
    target.tvActivityStatus = Utils.findRequiredViewAsType(source, R.id.tv_activity_status, "field 'tvActivityStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call ends here, because the last step of this method clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.linear = null;
    target.imgActivity = null;
    target.tvActivityTitle = null;
    target.tvActivityTime = null;
    target.tvActivityType = null;
    target.tvActivityLoc = null;
    target.tvActivityStatus = null;

    this.target = null;
  }
}
