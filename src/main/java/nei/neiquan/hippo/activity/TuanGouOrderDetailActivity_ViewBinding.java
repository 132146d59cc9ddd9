/*
 * Fills TuanGouOrderDetailActivity's view fields from a source view hierarchy and routes clicks on
 * four of those views to the activity's single onClick(View) handler. The constructor looks up
 * each view by id through ButterKnife's Utils, which throws with the quoted field description when
 * a view is missing or of the wrong type. The four clickable views are also kept in fields of this
 * binding so that unbind can detach their listeners. unbind nulls every bound field and listener
 * and may run once per binding: a second call finds target null and throws.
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

public class TuanGouOrderDetailActivity_ViewBinding<T extends TuanGouOrderDetailActivity> implements Unbinder {
    /**
     * Activity whose fields are filled; set to null by unbind and used as the marker that bindings
     * were cleared.
     */
    protected T target;

    /**
     * These four fields hold titleBack, tvCancelDelete, buttonOne and buttonTwo, in that order, so
     * unbind can still reach them after the activity's own fields are nulled.
     */
    private View view2131690187;
    private View view2131689876;
    private View view2131689684;
    private View view2131689685;

    /**
     * Must run on the main thread; source is the root searched for every id below.
     */
    @UiThread
    public TuanGouOrderDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredView returns a plain View with no cast, which is why viewStatus is typed
        // View.
        target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
        View view;
        // view is reused as a temporary for each clickable view: looked up untyped, cast into the
        // activity field, saved in a binding field, then given a listener; the description names
        // both field and method so a missing view reports both.
        view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
        target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
        view2131690187 = view;
        // ButterKnife's debouncing listener drops a second click delivered before the main thread
        // re-enables it, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All four listeners call the same target.onClick, which has to branch on the
                // clicked view's id.
                target.onClick(p0);
            }
        });
        // Views without a click handler use findRequiredViewAsType, which does the lookup and the
        // cast in one step.
        target.titleTitle = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'titleTitle'", TextView.class);
        target.titleRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'titleRight'", ImageView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
        target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvPassMessgae = Utils.findRequiredViewAsType(source, R.id.tv_pass_messgae, "field 'tvPassMessgae'", TextView.class);
        target.tvPassType = Utils.findRequiredViewAsType(source, R.id.tv_pass_type, "field 'tvPassType'", TextView.class);
        target.tvGoodsNum = Utils.findRequiredViewAsType(source, R.id.tv_goods_num, "field 'tvGoodsNum'", TextView.class);
        target.rvGoogsList = Utils.findRequiredViewAsType(source, R.id.rv_googs_list, "field 'rvGoogsList'", RecyclerView.class);
        // Same lookup, cast, save and listener sequence as titleBack, for the cancel or delete
        // view.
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
        // buttonOne and buttonTwo follow the same pattern and also share the one onClick.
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
        // The remaining fields are display-only and get no listener or saved reference.
        target.llJiFen = Utils.findRequiredViewAsType(source, R.id.ll_jifen, "field 'llJiFen'", LinearLayout.class);
        target.payType = Utils.findRequiredViewAsType(source, R.id.pay_type, "field 'payType'", TextView.class);
        target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
        target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
        target.llCouponDetail = Utils.findRequiredViewAsType(source, R.id.ll_coupon_detail, "field 'llCouponDetail'", LinearLayout.class);
        target.tvCouponIntegral = Utils.findRequiredViewAsType(source, R.id.tv_couponIntegral, "field 'tvCouponIntegral'", TextView.class);
        target.llCouponIntegral = Utils.findRequiredViewAsType(source, R.id.ll_couponIntegral, "field 'llCouponIntegral'", LinearLayout.class);
        target.tvCouponGive = Utils.findRequiredViewAsType(source, R.id.tv_couponGive, "field 'tvCouponGive'", TextView.class);
        target.llCouponGive = Utils.findRequiredViewAsType(source, R.id.ll_couponGive, "field 'llCouponGive'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, since every field below has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing each field leaves the activity holding no view references after unbinding.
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
        target.tvCoupon = null;
        target.tvCouponPrice = null;
        target.llCouponDetail = null;
        target.tvCouponIntegral = null;
        target.llCouponIntegral = null;
        target.tvCouponGive = null;
        target.llCouponGive = null;

        // Each listener is removed before its view reference is dropped, so the views stop holding
        // anonymous listeners that capture target.
        view2131690187.setOnClickListener(null);
        view2131690187 = null;
        view2131689876.setOnClickListener(null);
        view2131689876 = null;
        view2131689684.setOnClickListener(null);
        view2131689684 = null;
        view2131689685.setOnClickListener(null);
        view2131689685 = null;

        // Done last; any later unbind call now fails the null check above.
        this.target = null;
    }
}
