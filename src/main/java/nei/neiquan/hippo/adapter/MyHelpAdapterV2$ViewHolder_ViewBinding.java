/*
 * Finds each widget of a help or service list row by id, stores it in a
 * MyHelpAdapterV2.ViewHolder, and nulls those fields again on unbind. unbind works once: it throws
 * after target has been cleared.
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

public class MyHelpAdapterV2$ViewHolder_ViewBinding<T extends MyHelpAdapterV2.ViewHolder>
    implements Unbinder {
  /**
   * Holder being filled. It is null after unbind, which marks the binding as spent.
   */
  protected T target;

  /**
   * Fourteen lookups use findRequiredViewAsType, which throws if the id is missing or the view has
   * another class. The divider line uses findRequiredView, which only checks that the view exists,
   * because the field is a plain View.
   */
  @UiThread
  public MyHelpAdapterV2$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.userImg = Utils.findRequiredViewAsType(source, R.id.userImg, "field 'userImg'", CircleImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
    target.userMotto = Utils.findRequiredViewAsType(source, R.id.userMotto, "field 'userMotto'", TextView.class);
    target.chatImg = Utils.findRequiredViewAsType(source, R.id.chatImg, "field 'chatImg'", ImageView.class);
    target.helpImg = Utils.findRequiredViewAsType(source, R.id.helpImg, "field 'helpImg'", ImageView.class);
    target.helpTitle = Utils.findRequiredViewAsType(source, R.id.helpTitle, "field 'helpTitle'", TextView.class);
    target.helpType = Utils.findRequiredViewAsType(source, R.id.helpType, "field 'helpType'", TextView.class);
    target.helpInfo = Utils.findRequiredViewAsType(source, R.id.helpInfo, "field 'helpInfo'", TextView.class);
    target.applyNum = Utils.findRequiredViewAsType(source, R.id.applyNum, "field 'applyNum'", TextView.class);
    target.helpLoc = Utils.findRequiredViewAsType(source, R.id.helpLoc, "field 'helpLoc'", TextView.class);
    target.publishTime = Utils.findRequiredViewAsType(source, R.id.publishTime, "field 'publishTime'", TextView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", TextView.class);
    target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
    target.linearUserInfo = Utils.findRequiredViewAsType(source, R.id.linearUserInfo, "field 'linearUserInfo'", LinearLayout.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the null check and the clearing below work on one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userImg = null;
    target.nickName = null;
    target.userMotto = null;
    target.chatImg = null;
    target.helpImg = null;
    target.helpTitle = null;
    target.helpType = null;
    target.helpInfo = null;
    target.applyNum = null;
    target.helpLoc = null;
    target.publishTime = null;
    target.delete = null;
    target.linear = null;
    target.linearUserInfo = null;
    target.line = null;

    // Cleared last, so a repeated unbind fails at the check above.
    this.target = null;
  }
}
