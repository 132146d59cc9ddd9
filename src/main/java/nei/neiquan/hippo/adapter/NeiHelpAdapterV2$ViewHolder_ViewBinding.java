/*
 * Wires the view fields of a NeiHelpAdapterV2.ViewHolder to child views of one inflated help-list
 * item, and releases them again. The constructor looks up eight views by resource id and assigns
 * each to the holder, while unbind nulls those same fields and then drops the holder, so the two
 * must run in that order and unbind only once.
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
import nei.neiquan.hippo.customview.CircleImageView;

public class NeiHelpAdapterV2$ViewHolder_ViewBinding<T extends NeiHelpAdapterV2.ViewHolder> implements Unbinder {
  /**
   * Holder being filled in; it is null once unbind has run, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public NeiHelpAdapterV2$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is absent from the layout or the view is not of the
    // given class, naming the field in the error.
    target.bigPic = Utils.findRequiredViewAsType(source, R.id.bigPic, "field 'bigPic'", ImageView.class);
    target.userImg = Utils.findRequiredViewAsType(source, R.id.userImg, "field 'userImg'", CircleImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
    target.userLoc = Utils.findRequiredViewAsType(source, R.id.userLoc, "field 'userLoc'", TextView.class);
    target.helItemTitle = Utils.findRequiredViewAsType(source, R.id.hel_itemTitle, "field 'helItemTitle'", TextView.class);
    target.helpItemDes = Utils.findRequiredViewAsType(source, R.id.help_itemDes, "field 'helpItemDes'", TextView.class);
    target.helpItemPay = Utils.findRequiredViewAsType(source, R.id.help_itemPay, "field 'helpItemPay'", TextView.class);
    target.helpLinear = Utils.findRequiredViewAsType(source, R.id.help_linear, "field 'helpLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind lands here, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bigPic = null;
    target.userImg = null;
    target.nickName = null;
    target.userLoc = null;
    target.helItemTitle = null;
    target.helpItemDes = null;
    target.helpItemPay = null;
    target.helpLinear = null;

    // Dropping the holder reference lets it be collected and marks these bindings as spent.
    this.target = null;
  }
}
