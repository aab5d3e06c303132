/*
 * Runnable that BannerFadeTask posts on even stages. It starts a 1000 ms transition and does
 * nothing for a null drawable.
 */
package app.ui.bottombar;

import android.graphics.drawable.TransitionDrawable;

/** Plays a transition drawable forward */
public class ForwardFadeTask implements Runnable {
    public final TransitionDrawable drawable;

    public ForwardFadeTask(BannerFadeTask context, TransitionDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void run() {
        if(this.drawable != null) this.drawable.startTransition(1000);
    }
}
