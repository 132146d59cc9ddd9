/*
 * Binds the four view fields of an AllHelpApplyAdapter.ViewHolder to the views in one row layout,
 * and clears them again on unbind. The constructor looks up each view by id and expected type.
 * unbind nulls those fields and the stored target, so the binding can be released only once.
 */
package nei.neiquan.hippo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.customview.CircleImageView;

public class AllHelpApplyAdapter$ViewHolder_ViewBinding<T extends AllHelpApplyAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public AllHelpApplyAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the quoted field when the id is
        // absent from source or the view has another type, so a layout mismatch surfaces here
        // rather than as a later null.
        target.applyOneCircleImageView = Utils.findRequiredViewAsType(source, R.id.apply_one_circleImageView, "field 'applyOneCircleImageView'", CircleImageView.class);
        target.applyOneNickName = Utils.findRequiredViewAsType(source, R.id.apply_one_nickName, "field 'applyOneNickName'", TextView.class);
        target.applyOneAcceptStatus = Utils.findRequiredViewAsType(source, R.id.apply_one_acceptStatus, "field 'applyOneAcceptStatus'", TextView.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_apply, "field 'linearLayout'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled below, so a second unbind on the same binding throws here instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.applyOneCircleImageView = null;
        target.applyOneNickName = null;
        target.applyOneAcceptStatus = null;
        target.linearLayout = null;

        this.target = null;
    }
}
