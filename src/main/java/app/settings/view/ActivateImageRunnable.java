/*
 * Switches an ImageView's activated state and starts the animation, if any, that its state-list
 * drawable shows for the new state.
 */
package app.settings.view;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

public class ActivateImageRunnable implements Runnable {
    public final boolean activated;
    public final ImageView imageView;


    public ActivateImageRunnable(UserInfoSettingsFragment fragment, ImageView imageView, boolean activated) {
        this.imageView = imageView;
        this.activated = activated;
    }

    @Override
    public void run() {
        if (this.imageView != null) {
            this.imageView.setActivated(this.activated);
            // setActivated refreshes the drawable state first, so getCurrent returns the child for
            // the new state. The cast throws ClassCastException unless the view holds a
            // StateListDrawable.
            Drawable current = ((StateListDrawable)this.imageView.getDrawable()).getCurrent();
            if (current instanceof AnimationDrawable) {
                ((AnimationDrawable)current).start();
            }
        }

    }
}
