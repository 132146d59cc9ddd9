/*
 * Connects OrderPayWayDialog's fields and close click to its inflated views, as ButterKnife
 * binding classes do. The constructor finds the three views in source and stores them on the
 * target. It sends pay_close clicks through a debouncing listener to target.onClick. unbind clears
 * those fields and the listener, and it throws if the bindings were already cleared.
 */
package nei.neiquan.hippo.customview.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nei.neiquan.hippo.R;

public class OrderPayWayDialog_ViewBinding<T extends OrderPayWayDialog> implements Unbinder {
    protected T target;

    /**
     * Keeps the close view after binding so unbind can remove its click listener.
     */
    private View view2131690687;

    @UiThread
    public OrderPayWayDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, and the message names the field and method
        // that needed it.
        view = Utils.findRequiredView(source, R.id.pay_close, "field 'payClose' and method 'onClick'");
        target.payClose = Utils.castView(view, R.id.pay_close, "field 'payClose'", ImageView.class);
        view2131690687 = view;
        // DebouncingOnClickListener ignores further clicks that come right after one has been
        // handled, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.payTitle = Utils.findRequiredViewAsType(source, R.id.pay_title, "field 'payTitle'", TextView.class);
        target.payWayRecyclerView = Utils.findRequiredViewAsType(source, R.id.pay_way_recyclerView, "field 'payWayRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is set to null at the end of unbind, so a second unbind ends here with an
        // exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.payClose = null;
        target.payTitle = null;
        target.payWayRecyclerView = null;

        view2131690687.setOnClickListener(null);
        view2131690687 = null;

        this.target = null;
    }
}
