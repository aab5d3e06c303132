/*
 * Click handler that flips the OTP fragment's image between activated and not. It saves the new
 * state in skipAuthFlag before asking the fragment to show it on the clicked view.
 */
package app.auth.otp;

import android.view.View;
import android.widget.ImageView;

/**
 * Handle image button
 */
public class ToggleImageClickListener implements View.OnClickListener {

    public final OtpFragment owner;

    public ToggleImageClickListener (OtpFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        if (this.owner.views.imageView != null) {
            boolean activated = !this.owner.views.imageView.isActivated ();
            this.owner.skipAuthFlag = activated;
            this.owner.setImageVisible ((ImageView)v, activated);
        }

    }
}
