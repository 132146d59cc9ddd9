/*
 * Stand-in for recyclerview-animators' adapters (jp.wasabeef.recyclerview.adapters): a small
 * replacement with only the members this app calls. Grows each item view to its size as it is
 * bound.
 */
package jp.wasabeef.recyclerview.adapters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ScaleInAnimationAdapter extends AnimationAdapter {

    private static final float DEFAULT_SCALE_FROM = .5f;

    public ScaleInAnimationAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "scaleX", DEFAULT_SCALE_FROM, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", DEFAULT_SCALE_FROM, 1f)
        };
    }
}
