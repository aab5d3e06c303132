package app.orderdetails.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the drawer animation ends, gives the expand button the drawable (a theme key) that the
 * animation was started with, so the arrow points the way the drawer can move next.
 */
public class ExpandAnimationListener extends AnimatorListenerAdapter {
    public final ExpandAnimationRunnable owner;

    public ExpandAnimationListener(ExpandAnimationRunnable runnable) {
        owner = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (owner.host.viewHolder.hintImageButton != null) {
            owner.host.setBackgroundRes(owner.host.viewHolder.hintImageButton, owner.marker);
        }
    }
}
