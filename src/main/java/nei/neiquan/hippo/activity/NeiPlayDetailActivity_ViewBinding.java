/*
 * Connects NeiPlayDetailActivity's annotated view fields to views found under a source view and
 * routes clicks on the back button, the delete-post button and the like icon to the activity's
 * onClick. The constructor looks up each required view and casts it to the field's type, keeping
 * the three clickable views in fields so that unbind can detach their listeners. unbind clears
 * every view field on the activity, then those listeners, then its own target; a second call
 * throws because target is already null.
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
import nei.neiquan.hippo.customview.CircleImageView;
import nei.neiquan.hippo.customview.cicleview.CommentListViewVT;
import nei.neiquan.hippo.customview.cicleview.PraiseListView;
import nei.neiquan.hippo.customview.multiimg.MultiImageView;

public class NeiPlayDetailActivity_ViewBinding<T extends NeiPlayDetailActivity> implements Unbinder {
  /**
   * The bound activity; set to null by unbind, which also marks the bindings as cleared.
   */
  protected T target;

  /**
   * Keeps the back button so unbind can remove its click listener.
   */
  private View view2131690197;

  /**
   * Keeps the delete-post button for the same listener removal in unbind.
   */
  private View view2131690487;

  /**
   * Keeps the like icon for the same listener removal in unbind.
   */
  private View view2131690488;

  @UiThread
  public NeiPlayDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing under source, naming the field and method in
    // the message; castView then checks the type.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    view2131690197 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before passing the view to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.itemNeiPlayUserImg = Utils.findRequiredViewAsType(source, R.id.item_neiPlay_userImg, "field 'itemNeiPlayUserImg'", CircleImageView.class);
    target.itemNeiPlayUserName = Utils.findRequiredViewAsType(source, R.id.item_neiPlay_userName, "field 'itemNeiPlayUserName'", TextView.class);
    target.itemNeiPlayContent = Utils.findRequiredViewAsType(source, R.id.item_neiPlay_content, "field 'itemNeiPlayContent'", TextView.class);
    target.itemNeiPlayMultiImg = Utils.findRequiredViewAsType(source, R.id.item_neiPlay_multiImg, "field 'itemNeiPlayMultiImg'", MultiImageView.class);
    target.itemNeiPlayTvLoc = Utils.findRequiredViewAsType(source, R.id.item_neiPlay_tvLoc, "field 'itemNeiPlayTvLoc'", TextView.class);
    target.itemNeiPlayTvTime = Utils.findRequiredViewAsType(source, R.id.item_neiPlay_tvTime, "field 'itemNeiPlayTvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.deletePlay, "field 'deletePlay' and method 'onClick'");
    target.deletePlay = Utils.castView(view, R.id.deletePlay, "field 'deletePlay'", TextView.class);
    view2131690487 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_neiPlay_ivWell, "field 'itemNeiPlayIvWell' and method 'onClick'");
    target.itemNeiPlayIvWell = Utils.castView(view, R.id.item_neiPlay_ivWell, "field 'itemNeiPlayIvWell'", ImageView.class);
    view2131690488 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.itemNeiPlayPraiseListView = Utils.findRequiredViewAsType(source, R.id.item_neiPlay_praiseListView, "field 'itemNeiPlayPraiseListView'", PraiseListView.class);
    // itemNeiPlayLinDig is declared as a plain View, so it is looked up without a type cast.
    target.itemNeiPlayLinDig = Utils.findRequiredView(source, R.id.item_neiPlay_linDig, "field 'itemNeiPlayLinDig'");
    target.itemNeiPlayCommentList = Utils.findRequiredViewAsType(source, R.id.item_neiPlay_commentList, "field 'itemNeiPlayCommentList'", CommentListViewVT.class);
    target.digCommentBody = Utils.findRequiredViewAsType(source, R.id.digCommentBody, "field 'digCommentBody'", LinearLayout.class);
    target.itemNeiPlayLinear = Utils.findRequiredViewAsType(source, R.id.item_neiPlay_linear, "field 'itemNeiPlayLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.itemNeiPlayUserImg = null;
    target.itemNeiPlayUserName = null;
    target.itemNeiPlayContent = null;
    target.itemNeiPlayMultiImg = null;
    target.itemNeiPlayTvLoc = null;
    target.itemNeiPlayTvTime = null;
    target.deletePlay = null;
    target.itemNeiPlayIvWell = null;
    target.itemNeiPlayPraiseListView = null;
    target.itemNeiPlayLinDig = null;
    target.itemNeiPlayCommentList = null;
    target.digCommentBody = null;
    target.itemNeiPlayLinear = null;

    // Removing the listeners drops the anonymous listeners that hold a reference to the activity.
    view2131690197.setOnClickListener(null);
    view2131690197 = null;
    view2131690487.setOnClickListener(null);
    view2131690487 = null;
    view2131690488.setOnClickListener(null);
    view2131690488 = null;

    this.target = null;
  }
}
