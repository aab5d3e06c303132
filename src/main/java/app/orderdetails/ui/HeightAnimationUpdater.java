/*
 * Copies each animated value into actionLayout's layout height and asks for a new layout; frames
 * are skipped while that layout is null.
 */
package app.orderdetails.ui;

import android.animation.ValueAnimator;

/**
 * Applies the animated height to the action layout.
 */
public class HeightAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final ExpandAnimationRunnable owner;

    public HeightAnimationUpdater(ExpandAnimationRunnable runnable) {
        owner = runnable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (owner.host.viewHolder.actionLayout != null) {
            int h = (Integer)animation.getAnimatedValue();
            owner.host.viewHolder.actionLayout.getLayoutParams().height = h;
            // Editing the params object in place does not relayout by itself, hence requestLayout.
            owner.host.viewHolder.actionLayout.requestLayout();
        }
    }
}
