/*
 * Binds GetCashActivity's view fields by looking up each id in the source view and casting it to
 * the declared widget type. unbind clears those same fields and the stored target, so a second
 * call to unbind throws.
 */
package nei.neiquan.hippo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nei.neiquan.hippo.R;

public class GetCashActivity_ViewBinding<T extends GetCashActivity> implements Unbinder {
  /**
   * Holds the target until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * Each lookup requires the view to exist with the given type. The quoted field name is the label
   * used in the error when it does not.
   */
  @UiThread
  public GetCashActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
    target.etCardNum = Utils.findRequiredViewAsType(source, R.id.et_card_num, "field 'etCardNum'", EditText.class);
    target.tvMinCash = Utils.findRequiredViewAsType(source, R.id.tv_min_cash, "field 'tvMinCash'", TextView.class);
    target.etInputCash = Utils.findRequiredViewAsType(source, R.id.et_input_cash, "field 'etInputCash'", EditText.class);
    target.tvMaxCash = Utils.findRequiredViewAsType(source, R.id.tv_max_cash, "field 'tvMaxCash'", TextView.class);
    target.activityGetCashLayout = Utils.findRequiredViewAsType(source, R.id.activity_get_cash_layout, "field 'activityGetCashLayout'", LinearLayout.class);
    target.commit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'commit'", TextView.class);
  }

  /**
   * Nulling each field releases the activity's references to its views. The null check makes a
   * repeated unbind fail loudly instead of silently doing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.imgRight = null;
    target.etName = null;
    target.etTel = null;
    target.etCardNum = null;
    target.tvMinCash = null;
    target.etInputCash = null;
    target.tvMaxCash = null;
    target.activityGetCashLayout = null;
    target.commit = null;

    this.target = null;
  }
}
