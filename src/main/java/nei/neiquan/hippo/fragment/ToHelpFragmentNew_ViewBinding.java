/*
 * Butter Knife binder for ToHelpFragmentNew. The constructor looks up six views by id under source
 * and assigns them to the target's fields; a view that is missing or of the wrong type makes the
 * lookup throw. unbind clears those fields and drops the target.
 */
package nei.neiquan.hippo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nei.neiquan.hippo.R;

public class ToHelpFragmentNew_ViewBinding<T extends ToHelpFragmentNew> implements Unbinder {
  protected T target;

  @UiThread
  public ToHelpFragmentNew_ViewBinding(T target, View source) {
    this.target = target;

    target.tabNav = Utils.findRequiredViewAsType(source, R.id.tab_nav, "field 'tabNav'", TabLayout.class);
    target.ivAll = Utils.findRequiredViewAsType(source, R.id.iv_all, "field 'ivAll'", ImageView.class);
    target.recyclerSelect = Utils.findRequiredViewAsType(source, R.id.recycler_select, "field 'recyclerSelect'", RecyclerView.class);
    target.iconClose = Utils.findRequiredViewAsType(source, R.id.icon_close, "field 'iconClose'", ImageView.class);
    target.popSelected = Utils.findRequiredViewAsType(source, R.id.pop_selected, "field 'popSelected'", RelativeLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails here rather than running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabNav = null;
    target.ivAll = null;
    target.recyclerSelect = null;
    target.iconClose = null;
    target.popSelected = null;
    target.viewpager = null;

    this.target = null;
  }
}
