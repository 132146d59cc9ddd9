/*
 * Wires the order-settle screen's layout into an OrderSettleActivityV2 instance. The constructor
 * looks up each required view under the source view, casts it to its declared widget type and
 * stores it in the matching target field. It also attaches click listeners to four of those views,
 * and each listener forwards to target.onClick. The binding keeps its own references to those four
 * clicked views so that unbind can detach their listeners later. unbind is the teardown path: it
 * is meant to run once, after the constructor, and it nulls every injected field on the target and
 * then the target itself.
 */
package nei.neiquan.hippo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nei.neiquan.hippo.R;

/**
 * Generic over T so the same binding serves OrderSettleActivityV2 and any subclass of it; the
 * bound fields are assigned directly, so they must be visible from this package.
 */
public class OrderSettleActivityV2_ViewBinding<T extends OrderSettleActivityV2> implements Unbinder {
    /**
     * Held until unbind; a null value marks the bindings as already cleared, which unbind checks
     * to reject a second call.
     */
    protected T target;

    /**
     * Raw references to the four views that received click listeners; unbind uses them to remove
     * those listeners, since by then the matching target fields have already been set to null.
     */
    private View tvBackView;
    private View llOrderScoreView;
    private View tvOrderToSettleView;
    private View toGoodsDetailView;

    /**
     * Must run on the UI thread. Each lookup throws if the id is absent from source or the view is
     * not of the requested type, so a layout missing any of these ids cannot be bound at all; the
     * quoted description strings only appear in those error messages.
     */
    @UiThread
    public OrderSettleActivityV2_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // For a view that both backs a field and takes a click, the view is fetched once untyped,
        // cast into the field, and that same instance gets the listener.
        view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
        target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
        tvBackView = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous debounced
        // click's reset has run, so a quick double tap reaches target.onClick once; all four
        // listeners call the same onClick, which has to tell them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.ivGoodsImg = Utils.findRequiredViewAsType(source, R.id.iv_goodsImg, "field 'ivGoodsImg'", ImageView.class);
        target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goodsName, "field 'tvGoodsName'", TextView.class);
        target.ivInto = Utils.findRequiredViewAsType(source, R.id.iv_into, "field 'ivInto'", ImageView.class);
        target.tvGoodsNum = Utils.findRequiredViewAsType(source, R.id.tv_goodsNum, "field 'tvGoodsNum'", TextView.class);
        target.tvOrderSendWay = Utils.findRequiredViewAsType(source, R.id.tv_order_sendWay, "field 'tvOrderSendWay'", TextView.class);
        target.llOrderSendWay = Utils.findRequiredViewAsType(source, R.id.ll_order_sendWay, "field 'llOrderSendWay'", LinearLayout.class);
        target.tvLlOrderScore = Utils.findRequiredViewAsType(source, R.id.tv_ll_order_score, "field 'tvLlOrderScore'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_order_score, "field 'llOrderScore' and method 'onClick'");
        target.llOrderScore = Utils.castView(view, R.id.ll_order_score, "field 'llOrderScore'", LinearLayout.class);
        llOrderScoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvOrderSendDate = Utils.findRequiredViewAsType(source, R.id.tv_order_sendDate, "field 'tvOrderSendDate'", TextView.class);
        target.llOrderSendDate = Utils.findRequiredViewAsType(source, R.id.ll_order_sendDate, "field 'llOrderSendDate'", LinearLayout.class);
        target.tvOrderGoodsTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_goodsTotalMoney, "field 'tvOrderGoodsTotalMoney'", TextView.class);
        target.tvOrderSendMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_sendMoney, "field 'tvOrderSendMoney'", TextView.class);
        target.tvOrderTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_totalMoney, "field 'tvOrderTotalMoney'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_order_toSettle, "field 'tvOrderToSettle' and method 'onClick'");
        target.tvOrderToSettle = Utils.castView(view, R.id.tv_order_toSettle, "field 'tvOrderToSettle'", TextView.class);
        tvOrderToSettleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.toGoodsDetail, "field 'toGoodsDetail' and method 'onClick'");
        target.toGoodsDetail = Utils.castView(view, R.id.toGoodsDetail, "field 'toGoodsDetail'", RelativeLayout.class);
        toGoodsDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvGoodsDes = Utils.findRequiredViewAsType(source, R.id.tv_goodsDes, "field 'tvGoodsDes'", TextView.class);
        target.rbWx = Utils.findRequiredViewAsType(source, R.id.rb_wx, "field 'rbWx'", RadioButton.class);
        target.rbZfb = Utils.findRequiredViewAsType(source, R.id.rb_zfb, "field 'rbZfb'", RadioButton.class);
        target.rgPay = Utils.findRequiredViewAsType(source, R.id.rg_pay, "field 'rgPay'", RadioGroup.class);
        target.rbDelivery = Utils.findRequiredViewAsType(source, R.id.rb_delivery, "field 'rbDelivery'", RadioButton.class);
        target.rbDoor = Utils.findRequiredViewAsType(source, R.id.rb_door, "field 'rbDoor'", RadioButton.class);
        target.rgSendWay = Utils.findRequiredViewAsType(source, R.id.rg_send_way, "field 'rgSendWay'", RadioGroup.class);
        target.etRemarks = Utils.findRequiredViewAsType(source, R.id.et_remarks, "field 'etRemarks'", EditText.class);
        target.payRemind = Utils.findRequiredViewAsType(source, R.id.tv_pay_remind, "field 'payRemind'", TextView.class);
        target.deliveryName = Utils.findRequiredViewAsType(source, R.id.delivery_name, "field 'deliveryName'", EditText.class);
        target.deliveryPhone = Utils.findRequiredViewAsType(source, R.id.delivery_phone, "field 'deliveryPhone'", EditText.class);
        target.etDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.et_delivery_address, "field 'etDeliveryAddress'", EditText.class);
        target.tvDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.tv_delivery_address, "field 'tvDeliveryAddress'", TextView.class);
        target.leftDeliverAddress = Utils.findRequiredViewAsType(source, R.id.left_delivery_address, "field 'leftDeliverAddress'", TextView.class);
        target.leftDeliveName = Utils.findRequiredViewAsType(source, R.id.left_delivery_name, "field 'leftDeliveName'", TextView.class);
    }

    /**
     * Overrides in subclasses must call through to this method (CallSuper). A second call throws
     * IllegalStateException because target is already null by then.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the target's fields drops the activity's references to the view tree even if
        // the binding object itself is still held somewhere.
        target.tvBack = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.ivGoodsImg = null;
        target.tvGoodsName = null;
        target.ivInto = null;
        target.tvGoodsNum = null;
        target.tvOrderSendWay = null;
        target.llOrderSendWay = null;
        target.tvLlOrderScore = null;
        target.llOrderScore = null;
        target.tvOrderSendDate = null;
        target.llOrderSendDate = null;
        target.tvOrderGoodsTotalMoney = null;
        target.tvOrderSendMoney = null;
        target.tvOrderTotalMoney = null;
        target.tvOrderToSettle = null;
        target.toGoodsDetail = null;
        target.tvGoodsDes = null;
        target.rbWx = null;
        target.rbZfb = null;
        target.rgPay = null;
        target.rbDelivery = null;
        target.rbDoor = null;
        target.rgSendWay = null;
        target.etRemarks = null;
        target.payRemind = null;
        target.deliveryName = null;
        target.deliveryPhone = null;
        target.etDeliveryAddress = null;
        target.tvDeliveryAddress = null;
        target.leftDeliverAddress = null;
        target.leftDeliveName = null;

        // Listeners are removed before the references are dropped; each anonymous listener
        // captures target, so leaving them attached would keep the activity reachable through its
        // views.
        tvBackView.setOnClickListener(null);
        tvBackView = null;
        llOrderScoreView.setOnClickListener(null);
        llOrderScoreView = null;
        tvOrderToSettleView.setOnClickListener(null);
        tvOrderToSettleView = null;
        toGoodsDetailView.setOnClickListener(null);
        toGoodsDetailView = null;

        // Set last, because it doubles as the already-cleared marker checked at the top of this
        // method.
        this.target = null;
    }
}
