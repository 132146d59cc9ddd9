/*
 * Connects the order-payment screen's views to the activity's fields. The constructor looks up
 * every view by id in the given root, checks it against the expected widget class (TextView,
 * EditText, RadioButton, RadioGroup, SwitchCompat, LinearLayout), and assigns it to the target.
 * Only two views get click handling: the back text and the settle text. Both forward through a
 * debouncing listener to the activity's onClick(View). unbind() reverses the binding in one pass
 * and refuses to run a second time.
 */
package nei.neiquan.hippo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nei.neiquan.hippo.R;

/**
 * The generic bound lets this binding serve the activity or any subclass of it while writing the
 * subclass's inherited fields directly.
 */
public class TgOrderPayActivity_ViewBinding<T extends TgOrderPayActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() uses the null value as its "already
   * cleared" marker.
   */
  protected T target;

  /**
   * Only views that carry listeners are remembered separately. The other views need nothing more
   * than their field cleared on unbind.
   */
  private View tvBackView;

  private View tvOrderToSettleView;

  @UiThread
  public TgOrderPayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, so a layout lacking any of
    // these ids fails here, at bind time.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    // castView checks the class separately so the same raw view can also be kept untyped for
    // listener removal.
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackView = view;
    // Debouncing ignores a repeat click queued before the first is handled. For the settle button
    // below, this keeps a quick double tap from calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here each lookup and type check happens in one call. Each view is only stored on the
    // target; any listeners for these inputs, radio groups or the switch are not set in this
    // class.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvPayRemind = Utils.findRequiredViewAsType(source, R.id.tv_pay_remind, "field 'tvPayRemind'", TextView.class);
    target.leftDeliveryName = Utils.findRequiredViewAsType(source, R.id.left_delivery_name, "field 'leftDeliveryName'", TextView.class);
    // Name, phone and address are bound as EditText, so the activity reads what the user types
    // from these fields.
    target.deliveryName = Utils.findRequiredViewAsType(source, R.id.delivery_name, "field 'deliveryName'", EditText.class);
    target.deliveryPhone = Utils.findRequiredViewAsType(source, R.id.delivery_phone, "field 'deliveryPhone'", EditText.class);
    target.leftDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.left_delivery_address, "field 'leftDeliveryAddress'", TextView.class);
    target.etDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.et_delivery_address, "field 'etDeliveryAddress'", EditText.class);
    target.tvDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.tv_delivery_address, "field 'tvDeliveryAddress'", TextView.class);
    target.rbDelivery = Utils.findRequiredViewAsType(source, R.id.rb_delivery, "field 'rbDelivery'", RadioButton.class);
    target.rbDoor = Utils.findRequiredViewAsType(source, R.id.rb_door, "field 'rbDoor'", RadioButton.class);
    // The radio buttons are bound as separate fields as well as their group, so code can query
    // either the group's checked id or a single button.
    target.rgSendWay = Utils.findRequiredViewAsType(source, R.id.rg_send_way, "field 'rgSendWay'", RadioGroup.class);
    target.tvSettingIntegral = Utils.findRequiredViewAsType(source, R.id.tv_settingIntegral, "field 'tvSettingIntegral'", TextView.class);
    // Bound as the support-library SwitchCompat, so the layout view must be that class or a
    // subclass, or castView throws.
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
    target.rbWx = Utils.findRequiredViewAsType(source, R.id.rb_wx, "field 'rbWx'", RadioButton.class);
    target.rbZfb = Utils.findRequiredViewAsType(source, R.id.rb_zfb, "field 'rbZfb'", RadioButton.class);
    target.rbHmzf = Utils.findRequiredViewAsType(source, R.id.rb_hmzf, "field 'rbHmzf'", RadioButton.class);
    // The payment radio group is bound after its three buttons; the order of lookups does not
    // matter, because each reads the same source independently.
    target.rgPay = Utils.findRequiredViewAsType(source, R.id.rg_pay, "field 'rgPay'", RadioGroup.class);
    target.tvOrderTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_totalMoney, "field 'tvOrderTotalMoney'", TextView.class);
    // The settle view is the second view that gets a listener, and it goes through the same
    // onClick as the back button.
    view = Utils.findRequiredView(source, R.id.tv_order_toSettle, "field 'tvOrderToSettle' and method 'onClick'");
    target.tvOrderToSettle = Utils.castView(view, R.id.tv_order_toSettle, "field 'tvOrderToSettle'", TextView.class);
    tvOrderToSettleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views are looked up after the settle button only because of their position in
    // this list. Each is required in the same way as the others.
    target.tvTotalGoodsCount = Utils.findRequiredViewAsType(source, R.id.tv_total_goods_count, "field 'tvTotalGoodsCount'", TextView.class);
    target.llIntegral = Utils.findRequiredViewAsType(source, R.id.ll_integral, "field 'llIntegral'", LinearLayout.class);
    target.tvSeckillFlag = Utils.findRequiredViewAsType(source, R.id.tv_seckill_flag, "field 'tvSeckillFlag'", TextView.class);
    target.tvGoodName = Utils.findRequiredViewAsType(source, R.id.tv_good_name, "field 'tvGoodName'", TextView.class);
    target.tvGoodNum = Utils.findRequiredViewAsType(source, R.id.tv_good_num, "field 'tvGoodNum'", TextView.class);
    target.leftOrderMoney = Utils.findRequiredViewAsType(source, R.id.left_order_money, "field 'leftOrderMoney'", TextView.class);
    target.tvGoodTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_good_total_price, "field 'tvGoodTotalPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field once so the check and the clearing use the same reference.
    T target = this.target;
    // Calling unbind() twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is nulled here. A field added there must be cleared here
    // too, or the activity keeps a view after unbind.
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
    target.rbWx = null;
    target.rbZfb = null;
    target.rbHmzf = null;
    target.rgPay = null;
    target.tvOrderTotalMoney = null;
    target.tvOrderToSettle = null;
    target.tvTotalGoodsCount = null;
    target.llIntegral = null;
    target.tvSeckillFlag = null;
    target.tvGoodName = null;
    target.tvGoodNum = null;
    target.leftOrderMoney = null;
    target.tvGoodTotalPrice = null;

    // Detaching the listeners matters because each anonymous listener captures the activity
    // through the final constructor parameter.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvOrderToSettleView.setOnClickListener(null);
    tvOrderToSettleView = null;

    // Nulling the target last makes any later unbind() hit the guard.
    this.target = null;
  }
}
