/*
 * Runs on the UI thread, posted by ToggleButtonClickListener, to set the fragment's status icon to
 * the new activated state and start its animation when the selected drawable animates.
 */
package app.login.ui;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class ActivateAnimRunnable implements Runnable {
    public final BrokerLoginFragment fragment;
    public final boolean activated;

    public ActivateAnimRunnable(BrokerLoginFragment fragment, boolean activated) {
        this.fragment = fragment;
        this.activated = activated;
    }

    @Override
    public void run() {
        if (fragment.views == null) {
            return;
        }
        fragment.views.statusIcon.setActivated(activated);
        // The cast assumes the icon holds a StateListDrawable, and getCurrent() is read after
        // setActivated so it returns the drawable for the new state.
        Drawable activeDrawable = ((StateListDrawable) fragment.views.statusIcon.getDrawable()).getCurrent();
        if (activeDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable) activeDrawable).start();
        }
    }
}
