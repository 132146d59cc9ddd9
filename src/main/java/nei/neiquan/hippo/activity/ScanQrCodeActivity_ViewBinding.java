/*
 * Binds the scan screen's views into the activity's fields and sends clicks on four of them to its
 * onClick. The constructor looks up each required view in source and stores it on target. For the
 * back label, the album row and the two light rows it also keeps its own reference and attaches a
 * debouncing listener that forwards to target.onClick. unbind reverses this once: it nulls the
 * activity's fields, detaches the four listeners through the kept references and then drops
 * target, so a second call fails.
 */
package nei.neiquan.hippo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import nei.neiquan.hippo.R;

public class ScanQrCodeActivity_ViewBinding<T extends ScanQrCodeActivity> implements Unbinder {
  /**
   * Becomes null after unbind, which is how unbind detects a repeated call.
   */
  protected T target;

  /**
   * Kept apart from target.tvBack so unbind can still detach the listener after the activity's
   * fields are nulled; the next three fields serve the same purpose.
   */
  private View tvBackView;

  private View albumLayoutView;

  private View closeLightLayoutView;

  private View openLightLayoutView;

  @UiThread
  public ScanQrCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method, and it appears in the exception
    // thrown when the id is absent from source or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap reaches onClick once;
    // it passes the clicked view so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are looked up and cast in a single call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.zXingView = Utils.findRequiredViewAsType(source, R.id.zXingView, "field 'zXingView'", ZXingView.class);
    view = Utils.findRequiredView(source, R.id.albumLayout, "field 'albumLayout' and method 'onClick'");
    target.albumLayout = Utils.castView(view, R.id.albumLayout, "field 'albumLayout'", LinearLayout.class);
    albumLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
    target.closeLightIv = Utils.findRequiredViewAsType(source, R.id.closeLightIv, "field 'closeLightIv'", ImageView.class);
    target.closeLightTv = Utils.findRequiredViewAsType(source, R.id.closeLightTv, "field 'closeLightTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.closeLightLayout, "field 'closeLightLayout' and method 'onClick'");
    target.closeLightLayout = Utils.castView(view, R.id.closeLightLayout, "field 'closeLightLayout'", LinearLayout.class);
    closeLightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.openLightIv = Utils.findRequiredViewAsType(source, R.id.openLightIv, "field 'openLightIv'", ImageView.class);
    target.openLightTv = Utils.findRequiredViewAsType(source, R.id.openLightTv, "field 'openLightTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.openLightLayout, "field 'openLightLayout' and method 'onClick'");
    target.openLightLayout = Utils.castView(view, R.id.openLightLayout, "field 'openLightLayout'", LinearLayout.class);
    openLightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, when every field below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.titleBar = null;
    target.zXingView = null;
    target.albumLayout = null;
    target.bottomLayout = null;
    target.closeLightIv = null;
    target.closeLightTv = null;
    target.closeLightLayout = null;
    target.openLightIv = null;
    target.openLightTv = null;
    target.openLightLayout = null;

    // The anonymous listeners capture target, so removing them breaks the link from the views back
    // to the activity.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    albumLayoutView.setOnClickListener(null);
    albumLayoutView = null;
    closeLightLayoutView.setOnClickListener(null);
    closeLightLayoutView = null;
    openLightLayoutView.setOnClickListener(null);
    openLightLayoutView = null;

    // Cleared last so the guard above rejects any later call.
    this.target = null;
  }
}
