/*
 * ButterKnife binder for PayOrderDetailActivity: the constructor looks up each view by id inside
 * source and stores it straight into the activity's fields, which therefore cannot be private.
 * Four views (title_back, tv_cancel_delete, button_one, button_two) also get a
 * DebouncingOnClickListener that forwards to target.onClick, and the binder keeps those four in
 * its own fields. unbind undoes all of it by nulling the target's fields, detaching the four
 * listeners and dropping target, so a second unbind throws IllegalStateException.
 */
package nei.neiquan.hippo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nei.neiquan.hippo.R;

public class PayOrderDetailActivity_ViewBinding<T extends PayOrderDetailActivity> implements Unbinder {
  /**
   * Held only so unbind can clear it; null means the bindings were already cleared.
   */
  protected T target;

  /**
   * These four fields keep the views that received click listeners so unbind can detach them; each
   * listener captures target, so a listener left attached would keep the activity reachable.
   */
  private View view2131690187;

  private View view2131689876;

  private View view2131689684;

  private View view2131689685;

  @UiThread
  public PayOrderDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredView throws if the id is not found under source, with the quoted field
    // description in the message, so a layout missing any of these ids fails at bind time.
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    View view;
    // The view is looked up once, type-checked by castView for the field, then kept and wired for
    // clicks from the same reference.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
    view2131690187 = view;
    // The debouncing listener filters rapid repeat clicks before forwarding, and target.onClick
    // receives the clicked view, so it must branch on the view's id to tell the four sources
    // apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step; a view of another class
    // under this id fails here.
    target.titleTitle = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'titleTitle'", TextView.class);
    target.titleRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'titleRight'", ImageView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPassMessgae = Utils.findRequiredViewAsType(source, R.id.tv_pass_messgae, "field 'tvPassMessgae'", TextView.class);
    target.tvPassType = Utils.findRequiredViewAsType(source, R.id.tv_pass_type, "field 'tvPassType'", TextView.class);
    target.tvGoodsNum = Utils.findRequiredViewAsType(source, R.id.tv_goods_num, "field 'tvGoodsNum'", TextView.class);
    target.rvGoogsList = Utils.findRequiredViewAsType(source, R.id.rv_googs_list, "field 'rvGoogsList'", RecyclerView.class);
    // Cancel/delete is bound like title_back: field, kept view and a listener into the same
    // onClick.
    view = Utils.findRequiredView(source, R.id.tv_cancel_delete, "field 'tvCancelDelete' and method 'onClick'");
    target.tvCancelDelete = Utils.castView(view, R.id.tv_cancel_delete, "field 'tvCancelDelete'", TextView.class);
    view2131689876 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvJifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tvJifen'", TextView.class);
    target.tvJifenPrice = Utils.findRequiredViewAsType(source, R.id.tv_jifen_price, "field 'tvJifenPrice'", TextView.class);
    target.tvPassPrice = Utils.findRequiredViewAsType(source, R.id.tv_pass_price, "field 'tvPassPrice'", TextView.class);
    target.tvNeedPayNumber = Utils.findRequiredViewAsType(source, R.id.tv_need_pay_number, "field 'tvNeedPayNumber'", TextView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.llOrderId = Utils.findRequiredViewAsType(source, R.id.ll_order_id, "field 'llOrderId'", LinearLayout.class);
    target.tvPayNumber = Utils.findRequiredViewAsType(source, R.id.tv_pay_number, "field 'tvPayNumber'", TextView.class);
    target.llPayNumber = Utils.findRequiredViewAsType(source, R.id.ll_pay_number, "field 'llPayNumber'", LinearLayout.class);
    target.tvXiadanTime = Utils.findRequiredViewAsType(source, R.id.tv_xiadan_time, "field 'tvXiadanTime'", TextView.class);
    target.llXiadanTime = Utils.findRequiredViewAsType(source, R.id.ll_xiadan_time, "field 'llXiadanTime'", LinearLayout.class);
    target.tvFukuanTime = Utils.findRequiredViewAsType(source, R.id.tv_fukuan_time, "field 'tvFukuanTime'", TextView.class);
    target.llFukuanTime = Utils.findRequiredViewAsType(source, R.id.ll_fukuan_time, "field 'llFukuanTime'", LinearLayout.class);
    // button_one and button_two share the single onClick entry point with the other two clickable
    // views.
    view = Utils.findRequiredView(source, R.id.button_one, "field 'buttonOne' and method 'onClick'");
    target.buttonOne = Utils.castView(view, R.id.button_one, "field 'buttonOne'", TextView.class);
    view2131689684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_two, "field 'buttonTwo' and method 'onClick'");
    target.buttonTwo = Utils.castView(view, R.id.button_two, "field 'buttonTwo'", TextView.class);
    view2131689685 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining bindings are plain lookups with no listeners, so unbind only nulls them.
    target.llJiFen = Utils.findRequiredViewAsType(source, R.id.ll_jifen, "field 'llJiFen'", LinearLayout.class);
    target.payType = Utils.findRequiredViewAsType(source, R.id.pay_type, "field 'payType'", TextView.class);
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
    target.llCouponDetail = Utils.findRequiredViewAsType(source, R.id.ll_coupon_detail, "field 'llCouponDetail'", LinearLayout.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    target.tvCouponIntegral = Utils.findRequiredViewAsType(source, R.id.tv_couponIntegral, "field 'tvCouponIntegral'", TextView.class);
    target.llCouponIntegral = Utils.findRequiredViewAsType(source, R.id.ll_couponIntegral, "field 'llCouponIntegral'", LinearLayout.class);
    target.tvCouponGive = Utils.findRequiredViewAsType(source, R.id.tv_couponGive, "field 'tvCouponGive'", TextView.class);
    target.llCouponGive = Utils.findRequiredViewAsType(source, R.id.ll_couponGive, "field 'llCouponGive'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since this.target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling releases the activity's references to these views; reading any of these fields after
    // unbind gives null.
    target.viewStatus = null;
    target.titleBack = null;
    target.titleTitle = null;
    target.titleRight = null;
    target.titleBar = null;
    target.ivTitle = null;
    target.tvTitle = null;
    target.tvPassMessgae = null;
    target.tvPassType = null;
    target.tvGoodsNum = null;
    target.rvGoogsList = null;
    target.tvCancelDelete = null;
    target.tvTotalPrice = null;
    target.tvJifen = null;
    target.tvJifenPrice = null;
    target.tvPassPrice = null;
    target.tvNeedPayNumber = null;
    target.tvOrderNumber = null;
    target.llOrderId = null;
    target.tvPayNumber = null;
    target.llPayNumber = null;
    target.tvXiadanTime = null;
    target.llXiadanTime = null;
    target.tvFukuanTime = null;
    target.llFukuanTime = null;
    target.buttonOne = null;
    target.buttonTwo = null;
    target.llJiFen = null;
    target.payType = null;
    target.tvCouponPrice = null;
    target.llCouponDetail = null;
    target.tvCoupon = null;
    target.tvCouponIntegral = null;
    target.llCouponIntegral = null;
    target.tvCouponGive = null;
    target.llCouponGive = null;

    // Each listener is removed before its field is nulled; once the field is null the view can no
    // longer be reached to detach it.
    view2131690187.setOnClickListener(null);
    view2131690187 = null;
    view2131689876.setOnClickListener(null);
    view2131689876 = null;
    view2131689684.setOnClickListener(null);
    view2131689684 = null;
    view2131689685.setOnClickListener(null);
    view2131689685 = null;

    // Marks the binder as cleared so the guard above rejects any later call.
    this.target = null;
  }
}
