/*
 * Runnable that sets an image view's activated state, then starts the drawable now showing if that
 * drawable is an AnimationDrawable. A null image view is ignored.
 */
package app.auth.otp;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

/**
 * Helper class to set activated state on imageview
 */
public class SetImageActivatedRunnable implements Runnable {

    public final ImageView imageView;
    public final boolean activated;

    public SetImageActivatedRunnable (OtpFragment owner, ImageView imageView, boolean activated) {
        this.imageView = imageView;
        this.activated = activated;
    }

    @Override
    public void run() {
        if (this.imageView != null) {
            this.imageView.setActivated(this.activated);
            // start image animation, if any
            StateListDrawable selector = (StateListDrawable)this.imageView.getDrawable();
            // Read after setActivated, so getCurrent returns the drawable chosen for the new
            // state.
            Drawable image = selector.getCurrent ();
            if (image instanceof AnimationDrawable) {
                AnimationDrawable animation = (AnimationDrawable)image;
                animation.start();
            }
        }
    }
}
