/*
 * Finishes FadeOutRunnable's fade: when the animation ends it sets the host's left container to
 * GONE, so the container no longer takes layout space. Start and repeat events are ignored.
 */
package app.ui;

import android.view.View;
import android.view.animation.Animation;

public class HideAnimationListener implements Animation.AnimationListener {
    public final FadeOutRunnable host;

    public HideAnimationListener(FadeOutRunnable fr) { host = fr; }

    @Override
    public void onAnimationEnd(Animation animation) {
        // -- Hide
        this.host.rootActivity.viewHolder.leftContainer.setVisibility(View.GONE);
    }

    @Override public void onAnimationRepeat(Animation animation) {}
    @Override public void onAnimationStart(Animation animation) {}
}
