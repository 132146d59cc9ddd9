/*
 * Binds each view field of the feed adapter's view holder to its view in the inflated item layout,
 * and releases those references again. The constructor fills all thirteen fields from the item
 * root, and `unbind` sets the same thirteen fields to null. The two calls must happen in that
 * order, and `unbind` may run only once per binding, because `target` is the state they share.
 */
package nei.neiquan.hippo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.customview.CircleImageView;
import nei.neiquan.hippo.customview.cicleview.CommentListViewVT;
import nei.neiquan.hippo.customview.cicleview.PraiseListView;
import nei.neiquan.hippo.customview.multiimg.MultiImageView;

public class NeiPlayAdapterV2$ViewHolder_ViewBinding<T extends NeiPlayAdapterV2.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public NeiPlayAdapterV2$ViewHolder_ViewBinding(T target, View source) {
    // The target is kept so that `unbind` can clear the same holder later. Each lookup below
    // searches `source` by id and casts the view to the field's type. The quoted field name serves
    // only to label the failure when a required view is absent or has another type.
    this.target = target;

    target.userImg = Utils.findRequiredViewAsType(source, R.id.item_neiPlay_userImg, "field 'userImg'", CircleImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.item_neiPlay_userName, "field 'userName'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.item_neiPlay_content, "field 'content'", TextView.class);
    target.multiImg = Utils.findRequiredViewAsType(source, R.id.item_neiPlay_multiImg, "field 'multiImg'", MultiImageView.class);
    target.tvLoc = Utils.findRequiredViewAsType(source, R.id.item_neiPlay_tvLoc, "field 'tvLoc'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.item_neiPlay_tvTime, "field 'tvTime'", TextView.class);
    target.imgWell = Utils.findRequiredViewAsType(source, R.id.item_neiPlay_ivWell, "field 'imgWell'", ImageView.class);
    target.praiseListView = Utils.findRequiredViewAsType(source, R.id.item_neiPlay_praiseListView, "field 'praiseListView'", PraiseListView.class);
    target.line = Utils.findRequiredView(source, R.id.item_neiPlay_linDig, "field 'line'");
    target.commentList = Utils.findRequiredViewAsType(source, R.id.item_neiPlay_commentList, "field 'commentList'", CommentListViewVT.class);
    target.digCommentBody = Utils.findRequiredViewAsType(source, R.id.digCommentBody, "field 'digCommentBody'", LinearLayout.class);
    target.itemNeiPlayLinear = Utils.findRequiredViewAsType(source, R.id.item_neiPlay_linear, "field 'itemNeiPlayLinear'", LinearLayout.class);
    target.deletePlay = Utils.findRequiredViewAsType(source, R.id.deletePlay, "field 'deletePlay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is copied into a local and checked for null. A second call to `unbind` therefore
    // fails loudly instead of passing silently.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // Nulling every view field means the holder no longer keeps the item's views reachable after
    // unbinding.
    target.userImg = null;
    target.userName = null;
    target.content = null;
    target.multiImg = null;
    target.tvLoc = null;
    target.tvTime = null;
    target.imgWell = null;
    target.praiseListView = null;
    target.line = null;
    target.commentList = null;
    target.digCommentBody = null;
    target.itemNeiPlayLinear = null;
    target.deletePlay = null;

    // Clearing `target` last is what makes a later `unbind` call hit the exception above.
    this.target = null;
  }
}
