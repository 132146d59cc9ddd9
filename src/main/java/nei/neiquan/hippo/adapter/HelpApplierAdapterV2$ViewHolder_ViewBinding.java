/*
 * Binds the views of one applicant row to the holder's fields, then releases them, through Butter
 * Knife's lookup helpers. The constructor resolves six views by id and casts each one to its field
 * type. unbind nulls those fields and the holder reference, and a repeated call throws.
 */
package nei.neiquan.hippo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.customview.CircleImageView;

public class HelpApplierAdapterV2$ViewHolder_ViewBinding<T extends HelpApplierAdapterV2.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HelpApplierAdapterV2$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws here, and the quoted field name is included
    // in the message.
    target.applyImg = Utils.findRequiredViewAsType(source, R.id.applyImg, "field 'applyImg'", CircleImageView.class);
    target.applyNickname = Utils.findRequiredViewAsType(source, R.id.applyNickname, "field 'applyNickname'", TextView.class);
    target.applyGender = Utils.findRequiredViewAsType(source, R.id.applyGender, "field 'applyGender'", ImageView.class);
    target.applyStatus = Utils.findRequiredViewAsType(source, R.id.applyStatus, "field 'applyStatus'", ImageView.class);
    target.applyMotto = Utils.findRequiredViewAsType(source, R.id.applyMotto, "field 'applyMotto'", TextView.class);
    target.acceptHelp = Utils.findRequiredViewAsType(source, R.id.acceptHelp, "field 'acceptHelp'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so only the first call gets past this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.applyImg = null;
    target.applyNickname = null;
    target.applyGender = null;
    target.applyStatus = null;
    target.applyMotto = null;
    target.acceptHelp = null;

    this.target = null;
  }
}
