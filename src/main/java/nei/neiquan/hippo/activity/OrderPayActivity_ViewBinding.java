/*
 * Links the views of an order payment screen to the fields of an OrderPayActivity and sends clicks
 * on four of them to its onClick. The constructor looks up each view by id in the source view and
 * assigns it, and unbind later clears those fields and removes the click listeners. The
 * constructor has to run first: unbind relies on the listener views it stored, and a second unbind
 * call throws. All lookups go through Butter Knife's Utils, which throw when an id is absent or a
 * view has the wrong type.
 */
package nei.neiquan.hippo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nei.neiquan.hippo.R;

/**
 * T is bounded by OrderPayActivity so the constructor can assign that activity's view fields and
 * call its onClick directly.
 */
public class OrderPayActivity_ViewBinding<T extends OrderPayActivity> implements Unbinder {
  /**
   * Holds the activity until unbind clears it; a null here is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * This field and the three below keep the clickable views themselves so unbind can still reach
   * them and remove their listeners.
   */
  private View tvBackView;

  private View tvOrderToSettleView;

  private View tvDiscountDescriptionView;

  private View llCouponOneView;

  /**
   * The source view must hold a view for every id used below, or construction stops at the first
   * one missing.
   */
  @UiThread
  public OrderPayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Views that also get a click listener are fetched with findRequiredView and then cast with
    // castView, since the plain View is needed again for setOnClickListener and for the saved
    // field.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    // castView throws if the view under tv_back is not a TextView; the description string only
    // names the field in that error message.
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackView = view;
    // The debouncing listener drops repeated rapid clicks, so one quick double tap reaches the
    // activity's onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, so onClick can tell the four clickable views apart by their ids.
        target.onClick(p0);
      }
    });
    // Views without a click listener are found and type-checked in a single findRequiredViewAsType
    // call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvPayRemind = Utils.findRequiredViewAsType(source, R.id.tv_pay_remind, "field 'tvPayRemind'", TextView.class);
    target.leftDeliveryName = Utils.findRequiredViewAsType(source, R.id.left_delivery_name, "field 'leftDeliveryName'", TextView.class);
    // Delivery name, phone, address and note are fetched as EditText, so the layout must use
    // editable views for those ids.
    target.deliveryName = Utils.findRequiredViewAsType(source, R.id.delivery_name, "field 'deliveryName'", EditText.class);
    target.deliveryPhone = Utils.findRequiredViewAsType(source, R.id.delivery_phone, "field 'deliveryPhone'", EditText.class);
    target.leftDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.left_delivery_address, "field 'leftDeliveryAddress'", TextView.class);
    target.etDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.et_delivery_address, "field 'etDeliveryAddress'", EditText.class);
    target.tvDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.tv_delivery_address, "field 'tvDeliveryAddress'", TextView.class);
    target.rbDelivery = Utils.findRequiredViewAsType(source, R.id.rb_delivery, "field 'rbDelivery'", RadioButton.class);
    target.rbDoor = Utils.findRequiredViewAsType(source, R.id.rb_door, "field 'rbDoor'", RadioButton.class);
    // The two radio buttons for delivery and pickup are bound individually as well as through
    // their RadioGroup.
    target.rgSendWay = Utils.findRequiredViewAsType(source, R.id.rg_send_way, "field 'rgSendWay'", RadioGroup.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvSettingIntegral = Utils.findRequiredViewAsType(source, R.id.tv_settingIntegral, "field 'tvSettingIntegral'", TextView.class);
    // The integral switch is bound as SwitchCompat, so a plain Switch under switch_compat would
    // fail the type check.
    target.switchCompat = Utils.findRequiredViewAsType(source, R.id.switch_compat, "field 'switchCompat'", SwitchCompat.class);
    target.tvGoodPrice = Utils.findRequiredViewAsType(source, R.id.tv_good_price, "field 'tvGoodPrice'", TextView.class);
    target.llGoodTotalPrice = Utils.findRequiredViewAsType(source, R.id.ll_good_total_price, "field 'llGoodTotalPrice'", LinearLayout.class);
    target.tvTotalCarriage = Utils.findRequiredViewAsType(source, R.id.tv_total_carriage, "field 'tvTotalCarriage'", TextView.class);
    target.llTotalCarriage = Utils.findRequiredViewAsType(source, R.id.ll_total_carriage, "field 'llTotalCarriage'", LinearLayout.class);
    target.tvIntegralPrice = Utils.findRequiredViewAsType(source, R.id.tv_integral_price, "field 'tvIntegralPrice'", TextView.class);
    target.llIntegralPrice = Utils.findRequiredViewAsType(source, R.id.ll_integral_price, "field 'llIntegralPrice'", LinearLayout.class);
    target.planPay = Utils.findRequiredViewAsType(source, R.id.plan_pay, "field 'planPay'", TextView.class);
    target.finalPay = Utils.findRequiredViewAsType(source, R.id.final_pay, "field 'finalPay'", TextView.class);
    target.note = Utils.findRequiredViewAsType(source, R.id.note, "field 'note'", EditText.class);
    target.tvOrderTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_totalMoney, "field 'tvOrderTotalMoney'", TextView.class);
    // The settle button, the discount description and the first coupon row below follow the same
    // find, cast, save and listen steps as the back button.
    view = Utils.findRequiredView(source, R.id.tv_order_toSettle, "field 'tvOrderToSettle' and method 'onClick'");
    target.tvOrderToSettle = Utils.castView(view, R.id.tv_order_toSettle, "field 'tvOrderToSettle'", TextView.class);
    tvOrderToSettleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTotalGoodsCount = Utils.findRequiredViewAsType(source, R.id.tv_total_goods_count, "field 'tvTotalGoodsCount'", TextView.class);
    target.llIntegral = Utils.findRequiredViewAsType(source, R.id.ll_integral, "field 'llIntegral'", LinearLayout.class);
    target.leftOrderMoney = Utils.findRequiredViewAsType(source, R.id.left_order_money, "field 'leftOrderMoney'", TextView.class);
    // Clicks here reach the same onClick as the other three, not a separate handler.
    view = Utils.findRequiredView(source, R.id.tv_discount_description, "field 'tvDiscountDescription' and method 'onClick'");
    target.tvDiscountDescription = Utils.castView(view, R.id.tv_discount_description, "field 'tvDiscountDescription'", TextView.class);
    tvDiscountDescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
    target.llCoupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'llCoupon'", LinearLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.selectCouponFlag = Utils.findRequiredViewAsType(source, R.id.select_coupon_flag, "field 'selectCouponFlag'", TextView.class);
    target.tvCouponOne = Utils.findRequiredViewAsType(source, R.id.tv_coupon_one, "field 'tvCouponOne'", TextView.class);
    // The whole LinearLayout row is what takes the click, not the tv_coupon_one text inside it.
    view = Utils.findRequiredView(source, R.id.ll_coupon_one, "field 'llCouponOne' and method 'onClick'");
    target.llCouponOne = Utils.castView(view, R.id.ll_coupon_one, "field 'llCouponOne'", LinearLayout.class);
    llCouponOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last binding; once it is assigned every field that unbind clears has been set.
    target.leftTvGoodPrice = Utils.findRequiredViewAsType(source, R.id.left_tv_good_price, "field 'leftTvGoodPrice'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this version, as the CallSuper annotation requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling every bound field stops the activity from holding its views after unbind.
    target.tvBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvPayRemind = null;
    target.leftDeliveryName = null;
    target.deliveryName = null;
    target.deliveryPhone = null;
    target.leftDeliveryAddress = null;
    target.etDeliveryAddress = null;
    target.tvDeliveryAddress = null;
    target.rbDelivery = null;
    target.rbDoor = null;
    target.rgSendWay = null;
    target.recyclerView = null;
    target.tvSettingIntegral = null;
    target.switchCompat = null;
    target.tvGoodPrice = null;
    target.llGoodTotalPrice = null;
    target.tvTotalCarriage = null;
    target.llTotalCarriage = null;
    target.tvIntegralPrice = null;
    target.llIntegralPrice = null;
    target.planPay = null;
    target.finalPay = null;
    target.note = null;
    target.tvOrderTotalMoney = null;
    target.tvOrderToSettle = null;
    target.tvTotalGoodsCount = null;
    target.llIntegral = null;
    target.leftOrderMoney = null;
    target.tvDiscountDescription = null;
    target.tvCouponPrice = null;
    target.llCoupon = null;
    target.titleBar = null;
    target.tvCoupon = null;
    target.scrollView = null;
    target.selectCouponFlag = null;
    target.tvCouponOne = null;
    target.llCouponOne = null;
    target.leftTvGoodPrice = null;

    // Removing each listener drops the reference from the view back to this binding and through it
    // to the activity.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvOrderToSettleView.setOnClickListener(null);
    tvOrderToSettleView = null;
    tvDiscountDescriptionView.setOnClickListener(null);
    tvDiscountDescriptionView = null;
    llCouponOneView.setOnClickListener(null);
    llCouponOneView = null;

    // Cleared last, so the null check at the top also catches any later call.
    this.target = null;
  }
}
