/*
 * Connects NeighborPlayFragVT's view fields to a view hierarchy. The constructor finds each view
 * by id in source and assigns it to the target. unbind sets those fields back to null and drops
 * the target, so it can run only once.
 */
package nei.neiquan.hippo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.customview.LoadMoreRecyclerView;

public class NeighborPlayFragVT_ViewBinding<T extends NeighborPlayFragVT> implements Unbinder {
  protected T target;

  @UiThread
  public NeighborPlayFragVT_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, and names
    // the field given in the string.
    target.titleBack = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'titleBack'", ImageView.class);
    target.titleTitle = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'titleTitle'", TextView.class);
    target.titleRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'titleRight'", ImageView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", LinearLayout.class);
    target.neiPlayRecyclerView = Utils.findRequiredViewAsType(source, R.id.nei_play_recyclerView, "field 'neiPlayRecyclerView'", LoadMoreRecyclerView.class);
    target.playSwipeLayout = Utils.findRequiredViewAsType(source, R.id.play_swipe_layout, "field 'playSwipeLayout'", SwipeRefreshLayout.class);
    target.publish = Utils.findRequiredViewAsType(source, R.id.publish, "field 'publish'", ImageView.class);
    target.messageCount = Utils.findRequiredViewAsType(source, R.id.message_count, "field 'messageCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBack = null;
    target.titleTitle = null;
    target.titleRight = null;
    target.titleBar = null;
    target.neiPlayRecyclerView = null;
    target.playSwipeLayout = null;
    target.publish = null;
    target.messageCount = null;

    this.target = null;
  }
}
