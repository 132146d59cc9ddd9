/*
 * Connects the system-message screen's views to the activity's fields and routes clicks to it. The
 * constructor looks up each view by id in the given root, checks its type, and stores it on the
 * target. Four views (back, notice row, order row, sale row) also get a click listener that calls
 * the activity's single onClick(View). unbind() undoes all of this: it nulls the fields, detaches
 * the listeners and drops the target. It may run only once per binding.
 */
package nei.neiquan.hippo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nei.neiquan.hippo.R;

/**
 * The type parameter accepts subclasses of the activity, so the same binding can serve a subclass
 * without a cast.
 */
public class SystemMessageNewActivity_ViewBinding<T extends SystemMessageNewActivity> implements Unbinder {
  /**
   * Holds the activity until unbind(); a null value marks the binding as already cleared.
   */
  protected T target;

  /**
   * The raw views that received listeners are kept here so unbind() can detach those same
   * listeners later.
   */
  private View tvBackView;

  private View llNoticeView;

  private View llOrderView;

  private View llSaleView;

  @UiThread
  public SystemMessageNewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message that is raised when the id is absent
    // or the view has the wrong class.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackView = view;
    // A debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The views below are only assigned to fields; none gets a listener in this class.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.imgNotice = Utils.findRequiredViewAsType(source, R.id.img_notice, "field 'imgNotice'", ImageView.class);
    target.noticeUnreadNum = Utils.findRequiredViewAsType(source, R.id.notice_unreadNum, "field 'noticeUnreadNum'", TextView.class);
    target.noticeTime = Utils.findRequiredViewAsType(source, R.id.notice_time, "field 'noticeTime'", TextView.class);
    target.noticeTitle = Utils.findRequiredViewAsType(source, R.id.notice_title, "field 'noticeTitle'", TextView.class);
    // The notice, order and sale rows use the same pattern as the back button, and all of them
    // share the one onClick, which tells them apart by id.
    view = Utils.findRequiredView(source, R.id.ll_notice, "field 'llNotice' and method 'onClick'");
    target.llNotice = Utils.castView(view, R.id.ll_notice, "field 'llNotice'", LinearLayout.class);
    llNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgOrder = Utils.findRequiredViewAsType(source, R.id.img_order, "field 'imgOrder'", ImageView.class);
    target.orderUnreadNum = Utils.findRequiredViewAsType(source, R.id.order_unreadNum, "field 'orderUnreadNum'", TextView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
    target.orderTitle = Utils.findRequiredViewAsType(source, R.id.order_title, "field 'orderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_order, "field 'llOrder' and method 'onClick'");
    target.llOrder = Utils.castView(view, R.id.ll_order, "field 'llOrder'", LinearLayout.class);
    llOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgSale = Utils.findRequiredViewAsType(source, R.id.img_sale, "field 'imgSale'", ImageView.class);
    target.saleUnreadNum = Utils.findRequiredViewAsType(source, R.id.sale_unreadNum, "field 'saleUnreadNum'", TextView.class);
    target.saleTime = Utils.findRequiredViewAsType(source, R.id.sale_time, "field 'saleTime'", TextView.class);
    target.saleTitle = Utils.findRequiredViewAsType(source, R.id.sale_title, "field 'saleTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_sale, "field 'llSale' and method 'onClick'");
    target.llSale = Utils.castView(view, R.id.ll_sale, "field 'llSale'", LinearLayout.class);
    llSaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutid = Utils.findRequiredViewAsType(source, R.id.layoutid, "field 'layoutid'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Works on a local copy so the guard and the clearing below act on one snapshot of the field.
    T target = this.target;
    // A second unbind() fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.imgNotice = null;
    target.noticeUnreadNum = null;
    target.noticeTime = null;
    target.noticeTitle = null;
    target.llNotice = null;
    target.imgOrder = null;
    target.orderUnreadNum = null;
    target.orderTime = null;
    target.orderTitle = null;
    target.llOrder = null;
    target.imgSale = null;
    target.saleUnreadNum = null;
    target.saleTime = null;
    target.saleTitle = null;
    target.llSale = null;
    target.layoutid = null;

    // Removing the listener breaks the link from the view to the anonymous listener, which
    // captures the activity.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    llNoticeView.setOnClickListener(null);
    llNoticeView = null;
    llOrderView.setOnClickListener(null);
    llOrderView = null;
    llSaleView.setOnClickListener(null);
    llSaleView = null;

    // Cleared last, so the null check above trips on any later call.
    this.target = null;
  }
}
