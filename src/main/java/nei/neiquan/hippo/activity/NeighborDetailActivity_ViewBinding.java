/*
 * Looks up every view the neighbor-detail screen needs inside an inflated root view, assigns each
 * one to a field of the target activity, and wires nine clickable views to the activity's single
 * onClick method. The constructor does all the lookups and listener wiring in one pass. It keeps
 * its own references to the clickable views so that unbind can later detach their listeners. The
 * required call order is: construct once after the layout exists, then call unbind exactly once.
 * Unbind clears the activity's view fields, the listeners and the stored target.
 */
package nei.neiquan.hippo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;

import nei.neiquan.hippo.R;
import nei.neiquan.hippo.customview.CircleImageView;
import nei.neiquan.hippo.customview.GradationScrollView;
import nei.neiquan.hippo.customview.cicleview.HelpCommentListView;
import nei.neiquan.hippo.customview.multiimg.MultiImageView;

/**
 * T is bounded by NeighborDetailActivity, so a subclass of that activity can be bound with the
 * same field assignments.
 */
public class NeighborDetailActivity_ViewBinding<T extends NeighborDetailActivity> implements Unbinder {
    /**
     * Stays non-null from construction until the end of unbind, and unbind relies on it being null
     * to detect a second call.
     */
    protected T target;
    /**
     * Each of these nine fields holds one view that received a click listener in the constructor;
     * they are read only by unbind, to remove those listeners.
     */
    private View view2131690138;
    private View view2131690154;
    private View view2131690187;
    private View view2131690188;
    private View view2131689848;
    private View view2131689849;
    private View view2131690142;
    private View view2131690144;
    private View view2131690149;

    /**
     * Must run on the main thread and only after the layout holding all these ids has been
     * inflated under source, because every lookup below is required and fails immediately when an
     * id is absent.
     */
    @UiThread
    public NeighborDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws IllegalStateException when the id is
        // missing or the view is not of the given class, and the quoted field text goes into that
        // message, so a renamed or retyped layout element fails here on screen open rather than
        // later.
        target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
        target.circleImageView = Utils.findRequiredViewAsType(source, R.id.circleImageView, "field 'circleImageView'", CircleImageView.class);
        target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        target.range = Utils.findRequiredViewAsType(source, R.id.range, "field 'range'", TextView.class);
        target.endTime = Utils.findRequiredViewAsType(source, R.id.endTime, "field 'endTime'", TextView.class);
        target.commentNum = Utils.findRequiredViewAsType(source, R.id.comment_num, "field 'commentNum'", TextView.class);
        target.commentCircleImageView = Utils.findRequiredViewAsType(source, R.id.comment_circleImageView, "field 'commentCircleImageView'", CircleImageView.class);
        target.commentNickName = Utils.findRequiredViewAsType(source, R.id.comment_nickName, "field 'commentNickName'", TextView.class);
        target.commentTime = Utils.findRequiredViewAsType(source, R.id.comment_time, "field 'commentTime'", TextView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
        target.commentContent = Utils.findRequiredViewAsType(source, R.id.comment_content, "field 'commentContent'", TextView.class);
        target.commentMultiImg = Utils.findRequiredViewAsType(source, R.id.comment_multiImg, "field 'commentMultiImg'", MultiImageView.class);
        target.replyContentList = Utils.findRequiredViewAsType(source, R.id.reply_contentList, "field 'replyContentList'", HelpCommentListView.class);
        target.commentOne = Utils.findRequiredViewAsType(source, R.id.comment_one, "field 'commentOne'", LinearLayout.class);
        target.commentTwoCircleImageView = Utils.findRequiredViewAsType(source, R.id.comment_two_circleImageView, "field 'commentTwoCircleImageView'", CircleImageView.class);
        target.commentTwoNickName = Utils.findRequiredViewAsType(source, R.id.comment_two_nickName, "field 'commentTwoNickName'", TextView.class);
        target.commentTwoTime = Utils.findRequiredViewAsType(source, R.id.comment_two_time, "field 'commentTwoTime'", TextView.class);
        target.ratingBarTwo = Utils.findRequiredViewAsType(source, R.id.ratingBar_two, "field 'ratingBarTwo'", RatingBar.class);
        target.commentTwoContent = Utils.findRequiredViewAsType(source, R.id.comment_two_content, "field 'commentTwoContent'", TextView.class);
        target.commentTwoMultiImg = Utils.findRequiredViewAsType(source, R.id.comment_two_multiImg, "field 'commentTwoMultiImg'", MultiImageView.class);
        target.replyTwoContentList = Utils.findRequiredViewAsType(source, R.id.reply_two_contentList, "field 'replyTwoContentList'", HelpCommentListView.class);
        target.commentTwo = Utils.findRequiredViewAsType(source, R.id.comment_two, "field 'commentTwo'", LinearLayout.class);
        // Clickable views are fetched untyped first and cast separately, because the same view
        // must serve both as the activity field and as the listener target kept in this class.
        View view = Utils.findRequiredView(source, R.id.all_comment, "field 'allComment' and method 'onClick'");
        target.allComment = Utils.castView(view, R.id.all_comment, "field 'allComment'", TextView.class);
        // Saved so unbind can reach this view after the activity field has already been cleared.
        view2131690138 = view;
        // Butter Knife's DebouncingOnClickListener ignores further clicks until it re-enables
        // itself on a later main-thread pass, so a fast double tap triggers onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every bound click funnels into this one method with the tapped view, so the
                // activity's onClick has to tell the nine sources apart, for example by the view's
                // id.
                target.onClick(p0);
            }
        });
        target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
        target.applyNum = Utils.findRequiredViewAsType(source, R.id.apply_num, "field 'applyNum'", TextView.class);
        target.applyOneCircleImageView = Utils.findRequiredViewAsType(source, R.id.apply_one_circleImageView, "field 'applyOneCircleImageView'", CircleImageView.class);
        target.applyOneNickName = Utils.findRequiredViewAsType(source, R.id.apply_one_nickName, "field 'applyOneNickName'", TextView.class);
        target.applyOneAcceptStatus = Utils.findRequiredViewAsType(source, R.id.apply_one_acceptStatus, "field 'applyOneAcceptStatus'", TextView.class);
        target.applyTwoCircleImageView = Utils.findRequiredViewAsType(source, R.id.apply_two_circleImageView, "field 'applyTwoCircleImageView'", CircleImageView.class);
        target.applyTwoNickName = Utils.findRequiredViewAsType(source, R.id.apply_two_nickName, "field 'applyTwoNickName'", TextView.class);
        target.applyTwoAcceptStatus = Utils.findRequiredViewAsType(source, R.id.apply_two_acceptStatus, "field 'applyTwoAcceptStatus'", TextView.class);
        target.applyThreeCircleImageView = Utils.findRequiredViewAsType(source, R.id.apply_three_circleImageView, "field 'applyThreeCircleImageView'", CircleImageView.class);
        target.applyThreeNickName = Utils.findRequiredViewAsType(source, R.id.apply_three_nickName, "field 'applyThreeNickName'", TextView.class);
        target.applyThreeAcceptStatus = Utils.findRequiredViewAsType(source, R.id.apply_three_acceptStatus, "field 'applyThreeAcceptStatus'", TextView.class);
        // The local variable view is reused for each clickable element; this reassignment is safe
        // only because the previous view was already stored in its own field.
        view = Utils.findRequiredView(source, R.id.all_apply, "field 'allApply' and method 'onClick'");
        target.allApply = Utils.castView(view, R.id.all_apply, "field 'allApply'", TextView.class);
        view2131690154 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llApply = Utils.findRequiredViewAsType(source, R.id.ll_apply, "field 'llApply'", LinearLayout.class);
        // Only the layout id and type are checked here; how scrolling affects the title bar is
        // left to the activity.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", GradationScrollView.class);
        // The back arrow in the title bar shares the common click handler instead of having a
        // handler of its own.
        view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
        target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
        view2131690187 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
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
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
        // Both bottom buttons are TextViews routed to the same handler, so which action they
        // trigger is decided entirely inside the activity's onClick.
        view = Utils.findRequiredView(source, R.id.bottom_one, "field 'bottomOne' and method 'onClick'");
        target.bottomOne = Utils.castView(view, R.id.bottom_one, "field 'bottomOne'", TextView.class);
        view2131689848 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bottom_two, "field 'bottomTwo' and method 'onClick'");
        target.bottomTwo = Utils.castView(view, R.id.bottom_two, "field 'bottomTwo'", TextView.class);
        view2131689849 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        target.activityNeighborDetailLayout = Utils.findRequiredViewAsType(source, R.id.activity_neighbor_detail_layout, "field 'activityNeighborDetailLayout'", RelativeLayout.class);
        target.typeContent = Utils.findRequiredViewAsType(source, R.id.type_content, "field 'typeContent'", TextView.class);
        target.typeRange = Utils.findRequiredViewAsType(source, R.id.type_range, "field 'typeRange'", TextView.class);
        target.typeEndTime = Utils.findRequiredViewAsType(source, R.id.type_endTime, "field 'typeEndTime'", TextView.class);
        target.communityName = Utils.findRequiredViewAsType(source, R.id.communityName, "field 'communityName'", TextView.class);
        // The whole row layout for each of the three applicants is made clickable, not just its
        // avatar or name, so a tap anywhere on the row reaches onClick with the LinearLayout as
        // the view.
        view = Utils.findRequiredView(source, R.id.ll_apply_one, "field 'llApplyOne' and method 'onClick'");
        target.llApplyOne = Utils.castView(view, R.id.ll_apply_one, "field 'llApplyOne'", LinearLayout.class);
        view2131690142 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_apply_two, "field 'llApplyTwo' and method 'onClick'");
        target.llApplyTwo = Utils.castView(view, R.id.ll_apply_two, "field 'llApplyTwo'", LinearLayout.class);
        view2131690144 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_apply_three, "field 'llApplyThree' and method 'onClick'");
        target.llApplyThree = Utils.castView(view, R.id.ll_apply_three, "field 'llApplyThree'", LinearLayout.class);
        view2131690149 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * CallSuper means a subclass overriding unbind must still call this version, or the fields and
     * listeners stay attached.
     */
    @Override
    @CallSuper
    public void unbind() {
        // A local copy keeps the field assignments below short; the stored target itself is
        // cleared only at the very end.
        T target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once, usually in the activity's teardown.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After these assignments any activity code that still touches a bound view, such as a
        // late network callback, would hit a NullPointerException, so such code must run before
        // unbind or check for null.
        target.convenientBanner = null;
        target.circleImageView = null;
        target.nickName = null;
        target.title = null;
        target.price = null;
        target.content = null;
        target.range = null;
        target.endTime = null;
        target.commentNum = null;
        target.commentCircleImageView = null;
        target.commentNickName = null;
        target.commentTime = null;
        target.ratingBar = null;
        target.commentContent = null;
        target.commentMultiImg = null;
        target.replyContentList = null;
        target.commentOne = null;
        target.commentTwoCircleImageView = null;
        target.commentTwoNickName = null;
        target.commentTwoTime = null;
        target.ratingBarTwo = null;
        target.commentTwoContent = null;
        target.commentTwoMultiImg = null;
        target.replyTwoContentList = null;
        target.commentTwo = null;
        target.allComment = null;
        target.llComment = null;
        target.applyNum = null;
        target.applyOneCircleImageView = null;
        target.applyOneNickName = null;
        target.applyOneAcceptStatus = null;
        target.applyTwoCircleImageView = null;
        target.applyTwoNickName = null;
        target.applyTwoAcceptStatus = null;
        target.applyThreeCircleImageView = null;
        target.applyThreeNickName = null;
        target.applyThreeAcceptStatus = null;
        target.allApply = null;
        target.llApply = null;
        target.scrollView = null;
        target.titleBack = null;
        target.titleTitle = null;
        target.titleRight = null;
        target.titleBar = null;
        target.bottomOne = null;
        target.bottomTwo = null;
        target.llBottom = null;
        target.activityNeighborDetailLayout = null;
        target.typeContent = null;
        target.typeRange = null;
        target.typeEndTime = null;
        target.communityName = null;
        target.llApplyOne = null;
        target.llApplyTwo = null;
        target.llApplyThree = null;

        // Each anonymous listener captured the target activity, so removing it breaks the
        // view-to-listener-to-activity reference chain; the listener has to be cleared before the
        // field is nulled, or the call would dereference null.
        view2131690138.setOnClickListener(null);
        view2131690138 = null;
        view2131690154.setOnClickListener(null);
        view2131690154 = null;
        view2131690187.setOnClickListener(null);
        view2131690187 = null;
        view2131690188.setOnClickListener(null);
        view2131690188 = null;
        // The two bottom buttons are detached in the same order they were bound, each still read
        // from its own saved field.
        view2131689848.setOnClickListener(null);
        view2131689848 = null;
        view2131689849.setOnClickListener(null);
        view2131689849 = null;
        // The three applicant rows are the last listeners removed, matching the order in which the
        // constructor attached them.
        view2131690142.setOnClickListener(null);
        view2131690142 = null;
        view2131690144.setOnClickListener(null);
        view2131690144 = null;
        view2131690149.setOnClickListener(null);
        view2131690149 = null;

        // Cleared last so the state check above still sees a live target throughout this call, and
        // any later unbind is rejected.
        this.target = null;
    }
}
