/*
 * Binds the six view fields of a SearchInfoAdapter.ViewHolder to the views in its item layout, and
 * unbind clears them again. The constructor does all the lookups at once, so the holder is ready
 * to use as soon as it is built. unbind may be called only once per binding, because a second call
 * throws.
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
import nei.neiquan.hippo.customview.AnimShopButton;

public class SearchInfoAdapter$ViewHolder_ViewBinding<T extends SearchInfoAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchInfoAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout has no view with this id or the view is of
    // another type, and the quoted field name appears in that error; each lookup below behaves the
    // same way.
    target.goodImg = Utils.findRequiredViewAsType(source, R.id.goodImg, "field 'goodImg'", ImageView.class);
    target.goodName = Utils.findRequiredViewAsType(source, R.id.goodName, "field 'goodName'", TextView.class);
    target.goodSpec = Utils.findRequiredViewAsType(source, R.id.goodSpec, "field 'goodSpec'", TextView.class);
    target.goodPrice = Utils.findRequiredViewAsType(source, R.id.goodPrice, "field 'goodPrice'", TextView.class);
    target.btnEle = Utils.findRequiredViewAsType(source, R.id.btnEle, "field 'btnEle'", AnimShopButton.class);
    target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a repeated unbind reaches this check and fails
    // instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goodImg = null;
    target.goodName = null;
    target.goodSpec = null;
    target.goodPrice = null;
    target.btnEle = null;
    target.linear = null;

    // Dropping the reference lets the holder be collected and marks this binding as used.
    this.target = null;
  }
}
