/*
 * Timer step that alternates the direction of a logo cross-fade. It keeps its counter in the
 * companyLogo view's tag and posts the animation to the UI thread through the current activity.
 */
package app.ui.bottombar;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import app.ui.BaseApplication;
import app.format.StockHelper;

import java.util.TimerTask;

public class BannerFadeTask extends TimerTask {
    public final BottomAreaFragment owner;

    public BannerFadeTask(BottomAreaFragment context) {
        this.owner = context;
    }

    @Override
    public void run() {
        // The tag must already hold an Integer. A tag of 0 gives stage 1, so the fade reverses; a
        // tag of 1 gives stage 2, so it plays forward.
        int stage = ((Integer) this.owner.companyLogo.getTag()).intValue() + 1;

        final Drawable drawable = this.owner.companyLogo.getDrawable();
        if(drawable instanceof TransitionDrawable) {
            final TransitionDrawable transition = (TransitionDrawable) drawable;

            transition.setCrossFadeEnabled(true);
            final Object animation = (stage % 2 == 0)
                    ? new ForwardFadeTask(this, transition)
                    : new ReverseFadeTask(this, transition);

            StockHelper.runOnUiThread((Runnable) animation, BaseApplication.currentActivity);
        }

        // Store the next stage
        this.owner.companyLogo.setTag(stage);
    }
}
