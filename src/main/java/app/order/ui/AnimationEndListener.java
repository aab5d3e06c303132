/*
 * Waits for the fragment's fade animation to finish, then schedules a UiRefreshTask five seconds
 * later. The start and repeat callbacks do nothing.
 */
package app.order.ui;

import android.os.Handler;
import android.view.animation.Animation;

public class AnimationEndListener implements Animation.AnimationListener {

    public final OrderMiniFragment screen;

    public AnimationEndListener(OrderMiniFragment orderMiniFragment) {
        screen = orderMiniFragment;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        // The no-argument Handler binds to the calling thread's Looper, so the task later runs on
        // that same thread.
        new Handler().postDelayed(new UiRefreshTask(this), 5000L);
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }
}
