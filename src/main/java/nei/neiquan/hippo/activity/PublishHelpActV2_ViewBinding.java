/*
 * Binds views from an inflated layout to fields of a PublishHelpActV2 target and routes clicks on
 * six of those views to the target's single onClick method. The constructor fills every field in
 * one pass. unbind reverses that work: it nulls the target's fields, detaches the six click
 * listeners and drops the target. The six clickable views are also kept in this object's own
 * fields, so unbind can reach them after the target's fields are cleared. unbind may run only once
 * per binding, because a second call throws.
 */
package nei.neiquan.hippo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nei.neiquan.hippo.R;

public class PublishHelpActV2_ViewBinding<T extends PublishHelpActV2> implements Unbinder {
  /**
   * Holds the bound activity until unbind. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * Keeps the back view so unbind can remove its listener. Each of the other View fields below
   * does the same for one clickable view.
   */
  private View view2131690197;

  private View view2131690262;

  private View view2131690263;

  private View view2131690265;

  private View view2131690259;

  private View view2131690267;

  /**
   * Must run on the UI thread. Each required lookup throws, naming the field, when the id is not
   * in source or the view is not of the expected type, so a layout missing any of these views
   * fails here rather than later.
   */
  @UiThread
  public PublishHelpActV2_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view in four steps: find it, cast it into the target field, keep
    // it for unbind, then attach the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    view2131690197 = view;
    // A debouncing listener drops a repeated tap that arrives before the previous click has been
    // handled. Every clickable view here forwards to the same target.onClick, which tells them
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in one call and are not kept in this
    // object, because unbind only needs to null the target's field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.helpTitle = Utils.findRequiredViewAsType(source, R.id.helpTitle, "field 'helpTitle'", EditText.class);
    target.helpInfo = Utils.findRequiredViewAsType(source, R.id.helpInfo, "field 'helpInfo'", EditText.class);
    target.tvHelpAddress = Utils.findRequiredViewAsType(source, R.id.tv_helpAddress, "field 'tvHelpAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_helpAddress, "field 'linearHelpAddress' and method 'onClick'");
    target.linearHelpAddress = Utils.castView(view, R.id.linear_helpAddress, "field 'linearHelpAddress'", LinearLayout.class);
    view2131690262 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHelpRange = Utils.findRequiredViewAsType(source, R.id.tv_helpRange, "field 'tvHelpRange'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_helpRange, "field 'linearHelpRange' and method 'onClick'");
    target.linearHelpRange = Utils.castView(view, R.id.linear_helpRange, "field 'linearHelpRange'", LinearLayout.class);
    view2131690263 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHelpType = Utils.findRequiredViewAsType(source, R.id.tv_helpType, "field 'tvHelpType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_helpType, "field 'linearHelpType' and method 'onClick'");
    target.linearHelpType = Utils.castView(view, R.id.linear_helpType, "field 'linearHelpType'", LinearLayout.class);
    view2131690265 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.postRecyclerView = Utils.findRequiredViewAsType(source, R.id.post_recyclerView, "field 'postRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.publish, "field 'publish' and method 'onClick'");
    target.publish = Utils.castView(view, R.id.publish, "field 'publish'", TextView.class);
    view2131690259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.leftHelpTitle = Utils.findRequiredViewAsType(source, R.id.left_helpTitle, "field 'leftHelpTitle'", TextView.class);
    target.leftHelpInfo = Utils.findRequiredViewAsType(source, R.id.left_helpInfo, "field 'leftHelpInfo'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_endDate, "field 'tvEndDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_EndDate, "field 'linearEndDate' and method 'onClick'");
    target.linearEndDate = Utils.castView(view, R.id.linear_EndDate, "field 'linearEndDate'", LinearLayout.class);
    view2131690267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.leftHelpRange = Utils.findRequiredViewAsType(source, R.id.left_helpRange, "field 'leftHelpRange'", TextView.class);
    target.leftHelpType = Utils.findRequiredViewAsType(source, R.id.left_helpType, "field 'leftHelpType'", TextView.class);
  }

  /**
   * Callers must call super when overriding.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call instead of failing with a null dereference further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's view fields lets the activity stop holding the destroyed view
    // hierarchy.
    target.tvBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.helpTitle = null;
    target.helpInfo = null;
    target.tvHelpAddress = null;
    target.linearHelpAddress = null;
    target.tvHelpRange = null;
    target.linearHelpRange = null;
    target.tvHelpType = null;
    target.linearHelpType = null;
    target.postRecyclerView = null;
    target.publish = null;
    target.leftHelpTitle = null;
    target.leftHelpInfo = null;
    target.tvEndDate = null;
    target.linearEndDate = null;
    target.leftHelpRange = null;
    target.leftHelpType = null;

    // Each listener captures target, so removing it stops the view from keeping the activity
    // reachable.
    view2131690197.setOnClickListener(null);
    view2131690197 = null;
    view2131690262.setOnClickListener(null);
    view2131690262 = null;
    view2131690263.setOnClickListener(null);
    view2131690263 = null;
    view2131690265.setOnClickListener(null);
    view2131690265 = null;
    view2131690259.setOnClickListener(null);
    view2131690259 = null;
    view2131690267.setOnClickListener(null);
    view2131690267 = null;

    // Cleared last, so that the earlier check only passes on the first call.
    this.target = null;
  }
}
