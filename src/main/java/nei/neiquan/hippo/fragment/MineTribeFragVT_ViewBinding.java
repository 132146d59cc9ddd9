/*
 * Binds views from a fragment's layout to fields of the target fragment and sends clicks on
 * fifteen of them to the target's single onClick(View), then undoes all of it in unbind. The
 * constructor looks up each view by id inside the source view, casts it to the field's declared
 * type and stores it on the target. For each clickable view it also keeps the view in a private
 * field of its own and attaches a debouncing listener. unbind nulls every target field, detaches
 * each stored listener and clears the target reference, so it works once per instance and a second
 * call throws.
 */
package nei.neiquan.hippo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.customview.CircleImageView;

/**
 * Works with any subclass of MineTribeFragVT, so every field written below must be accessible on
 * that type from this package.
 */
public class MineTribeFragVT_ViewBinding<T extends MineTribeFragVT> implements Unbinder {
  /**
   * Set in the constructor and cleared as the last step of unbind; a null value here is how unbind
   * detects that it already ran.
   */
  protected T target;

  /**
   * Each of these private fields keeps one clickable view found in the constructor, only so unbind
   * can remove its listener; they pair one-to-one with the setOnClickListener(null) calls there.
   */
  private View view2131690187;

  private View view2131690188;

  private View view2131690362;

  private View view2131690533;

  private View view2131690523;

  private View view2131690526;

  private View view2131690529;

  private View view2131690537;

  private View view2131690540;

  private View view2131690543;

  private View view2131690546;

  private View view2131690536;

  private View view2131690532;

  private View view2131690077;

  private View view2131690364;

  @UiThread
  public MineTribeFragVT_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for every clickable lookup, and copied into its own private field before the next
    // lookup overwrites it.
    View view;
    // Clickable views take the two-step findRequiredView then castView path, because the untyped
    // View is also needed for the listener and for unbind.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
    view2131690187 = view;
    // DebouncingOnClickListener forwards a click to doClick only when no other click is being
    // debounced, so rapid taps on any of these views reach onClick once. Every listener passes
    // along the clicked view itself, which is the only thing the target gets to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views use findRequiredViewAsType, which does lookup and cast in one call and
    // keeps no reference here, so unbind only has to null the target field.
    target.titleTitle = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'titleTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_right, "field 'titleRight' and method 'onClick'");
    target.titleRight = Utils.castView(view, R.id.title_right, "field 'titleRight'", ImageView.class);
    view2131690188 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_user_img, "field 'mineUserImg' and method 'onClick'");
    target.mineUserImg = Utils.castView(view, R.id.mine_user_img, "field 'mineUserImg'", CircleImageView.class);
    view2131690362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mineUserName = Utils.findRequiredViewAsType(source, R.id.mine_user_name, "field 'mineUserName'", TextView.class);
    target.mineNumMyPublish = Utils.findRequiredViewAsType(source, R.id.mine_num_partner, "field 'mineNumMyPublish'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_type_first_partner_rl, "field 'mineTypeFirstMyPublishRl' and method 'onClick'");
    target.mineTypeFirstMyPublishRl = Utils.castView(view, R.id.mine_type_first_partner_rl, "field 'mineTypeFirstMyPublishRl'", RelativeLayout.class);
    view2131690533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mineNumShopCar = Utils.findRequiredViewAsType(source, R.id.mine_num_shopCar, "field 'mineNumShopCar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_type_first_myShopCar_rl, "field 'mineTypeFirstMyShopCarRl' and method 'onClick'");
    target.mineTypeFirstMyShopCarRl = Utils.castView(view, R.id.mine_type_first_myShopCar_rl, "field 'mineTypeFirstMyShopCarRl'", RelativeLayout.class);
    view2131690523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mineNumMySign = Utils.findRequiredViewAsType(source, R.id.mine_num_mySign, "field 'mineNumMySign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_type_first_mySign_rl, "field 'mineTypeFirstMySignRl' and method 'onClick'");
    target.mineTypeFirstMySignRl = Utils.castView(view, R.id.mine_type_first_mySign_rl, "field 'mineTypeFirstMySignRl'", RelativeLayout.class);
    view2131690526 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mineNumMyIntegral = Utils.findRequiredViewAsType(source, R.id.mine_num_myIntegral, "field 'mineNumMyIntegral'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_type_first_myIntegral_rl, "field 'mineTypeFirstMyIntegralRl' and method 'onClick'");
    target.mineTypeFirstMyIntegralRl = Utils.castView(view, R.id.mine_type_first_myIntegral_rl, "field 'mineTypeFirstMyIntegralRl'", RelativeLayout.class);
    view2131690529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mineNumToPay = Utils.findRequiredViewAsType(source, R.id.mine_num_toPay, "field 'mineNumToPay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_type_second_toPay_rl, "field 'mineTypeSecondToPayRl' and method 'onClick'");
    target.mineTypeSecondToPayRl = Utils.castView(view, R.id.mine_type_second_toPay_rl, "field 'mineTypeSecondToPayRl'", RelativeLayout.class);
    view2131690537 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mineNumToRecipeGoods = Utils.findRequiredViewAsType(source, R.id.mine_num_toRecipeGoods, "field 'mineNumToRecipeGoods'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_type_second_toRecipeGoods_rl, "field 'mineTypeSecondToRecipeGoodsRl' and method 'onClick'");
    target.mineTypeSecondToRecipeGoodsRl = Utils.castView(view, R.id.mine_type_second_toRecipeGoods_rl, "field 'mineTypeSecondToRecipeGoodsRl'", RelativeLayout.class);
    view2131690540 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mineNumToService = Utils.findRequiredViewAsType(source, R.id.mine_num_toService, "field 'mineNumToService'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_type_second_toService_rl, "field 'mineTypeSecondToServiceRl' and method 'onClick'");
    target.mineTypeSecondToServiceRl = Utils.castView(view, R.id.mine_type_second_toService_rl, "field 'mineTypeSecondToServiceRl'", RelativeLayout.class);
    view2131690543 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mineNumToEvaluate = Utils.findRequiredViewAsType(source, R.id.mine_num_toEvaluate, "field 'mineNumToEvaluate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_type_second_toEvaluate_rl, "field 'mineTypeSecondToEvaluateRl' and method 'onClick'");
    target.mineTypeSecondToEvaluateRl = Utils.castView(view, R.id.mine_type_second_toEvaluate_rl, "field 'mineTypeSecondToEvaluateRl'", RelativeLayout.class);
    view2131690546 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list, the refresh layout and the title bar get no listener here; any behaviour they have
    // is set up by the target itself.
    target.mineDynamicRecyclerView = Utils.findRequiredViewAsType(source, R.id.mine_dynamic_recyclerView, "field 'mineDynamicRecyclerView'", RecyclerView.class);
    target.mineSwipeLayout = Utils.findRequiredViewAsType(source, R.id.mine_swipe_layout, "field 'mineSwipeLayout'", SwipeRefreshLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", LinearLayout.class);
    // Clicks on a LinearLayout work the same way as on the image and text views, since
    // setOnClickListener makes any view clickable.
    view = Utils.findRequiredView(source, R.id.allMyOrder, "field 'allMyOrder' and method 'onClick'");
    target.allMyOrder = Utils.castView(view, R.id.allMyOrder, "field 'allMyOrder'", LinearLayout.class);
    view2131690536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining display-only views need only the typed field on the target.
    target.messageCount = Utils.findRequiredViewAsType(source, R.id.message_count, "field 'messageCount'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.mine_packet, "field 'minePacket' and method 'onClick'");
    target.minePacket = Utils.castView(view, R.id.mine_packet, "field 'minePacket'", RelativeLayout.class);
    view2131690532 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.level, "field 'level' and method 'onClick'");
    target.level = Utils.castView(view, R.id.level, "field 'level'", TextView.class);
    view2131690077 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_get_jifen, "field 'signGetJifen' and method 'onClick'");
    target.signGetJifen = Utils.castView(view, R.id.sign_get_jifen, "field 'signGetJifen'", TextView.class);
    view2131690364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local once, so the null check and all field writes use the same reference.
    T target = this.target;
    // Throws on a second call, because the final step of this method sets this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the target's references to every bound view, including the clickable ones, so the
    // fragment no longer holds the view hierarchy through these fields.
    target.titleBack = null;
    target.titleTitle = null;
    target.titleRight = null;
    target.mineUserImg = null;
    target.mineUserName = null;
    target.mineNumMyPublish = null;
    target.mineTypeFirstMyPublishRl = null;
    target.mineNumShopCar = null;
    target.mineTypeFirstMyShopCarRl = null;
    target.mineNumMySign = null;
    target.mineTypeFirstMySignRl = null;
    target.mineNumMyIntegral = null;
    target.mineTypeFirstMyIntegralRl = null;
    target.mineNumToPay = null;
    target.mineTypeSecondToPayRl = null;
    target.mineNumToRecipeGoods = null;
    target.mineTypeSecondToRecipeGoodsRl = null;
    target.mineNumToService = null;
    target.mineTypeSecondToServiceRl = null;
    target.mineNumToEvaluate = null;
    target.mineTypeSecondToEvaluateRl = null;
    target.mineDynamicRecyclerView = null;
    target.mineSwipeLayout = null;
    target.titleBar = null;
    target.allMyOrder = null;
    target.messageCount = null;
    target.scrollView = null;
    target.minePacket = null;
    target.level = null;
    target.signGetJifen = null;

    // Each anonymous listener captured target, so leaving the listeners attached would keep the
    // target reachable from the views even after the fields above are nulled.
    view2131690187.setOnClickListener(null);
    view2131690187 = null;
    view2131690188.setOnClickListener(null);
    view2131690188 = null;
    view2131690362.setOnClickListener(null);
    view2131690362 = null;
    view2131690533.setOnClickListener(null);
    view2131690533 = null;
    view2131690523.setOnClickListener(null);
    view2131690523 = null;
    view2131690526.setOnClickListener(null);
    view2131690526 = null;
    view2131690529.setOnClickListener(null);
    view2131690529 = null;
    view2131690537.setOnClickListener(null);
    view2131690537 = null;
    view2131690540.setOnClickListener(null);
    view2131690540 = null;
    view2131690543.setOnClickListener(null);
    view2131690543 = null;
    view2131690546.setOnClickListener(null);
    view2131690546 = null;
    view2131690536.setOnClickListener(null);
    view2131690536 = null;
    view2131690532.setOnClickListener(null);
    view2131690532 = null;
    view2131690077.setOnClickListener(null);
    view2131690077 = null;
    view2131690364.setOnClickListener(null);
    view2131690364 = null;

    // Cleared last, so the early return path is never taken halfway and a repeated call hits the
    // check above.
    this.target = null;
  }
}
