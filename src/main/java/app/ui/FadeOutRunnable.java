/*
 * Fades out the root activity's left container with the fade_out animation, loaded against the
 * given activity. It then attaches a HideAnimationListener so the container becomes GONE once the
 * fade ends; ShowViewRunnable makes it visible again.
 */
package app.ui;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.taltelin.mobilecore.RootActivity;

public class FadeOutRunnable implements Runnable {
    public final RootActivity rootActivity;
    public final Activity activity;

    public FadeOutRunnable(RootActivity ra, Activity ac12) {
        rootActivity = ra;
        activity = ac12;
    }

    @Override
    public void run() {
        Animation fadeOut = AnimationUtils.loadAnimation(this.activity, AnimRes.fade_out);
        this.rootActivity.viewHolder.leftContainer.startAnimation(fadeOut);
        fadeOut.setAnimationListener(new HideAnimationListener(this));
    }
}
