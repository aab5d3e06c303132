/*
 * Runnable that BannerFadeTask posts on odd stages. It reverses a 1000 ms transition and does
 * nothing for a null drawable.
 */
package app.ui.bottombar;

import android.graphics.drawable.TransitionDrawable;

/** Plays a transition drawable in reverse */
public class ReverseFadeTask implements Runnable {
    public final TransitionDrawable drawable;

    public ReverseFadeTask(BannerFadeTask context, TransitionDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void run() {
        if(this.drawable != null) this.drawable.reverseTransition(1000);
    }
}
