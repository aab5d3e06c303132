/*
 * Listener that drops its TextView from the shared ColorHelper.runningAnimations map once the
 * animation ends or is cancelled, so the map stops tracking a view whose animation is over; start
 * and repeat events are ignored.
 */
package app.format;

public final class AnimationViewCleaner implements android.animation.Animator.AnimatorListener {

    public AnimationViewCleaner(android.widget.TextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(android.animation.Animator animation) {
        if (ColorHelper.runningAnimations.containsKey(view)) {
            ColorHelper.runningAnimations.remove(view);
        }
    }

    @Override
    public void onAnimationCancel(android.animation.Animator animation) {
        if (ColorHelper.runningAnimations.containsKey(view)) {
            ColorHelper.runningAnimations.remove(view);
        }
    }

    @Override
    public void onAnimationStart(android.animation.Animator animation) {
    }

    @Override
    public void onAnimationRepeat(android.animation.Animator animation) {
    }

    public final android.widget.TextView view;
}
