/*
 * Runnable that switches the change-password screen between busy and idle. Busy disables the
 * button and the second to fourth inputs and shows the progress bar; idle does the reverse. The
 * first input is never touched, and null views are skipped.
 */
package app.auth.otp;

import android.view.View;

/**
 * set controls enabling state
 */
public class SetControlsEnabledRunnable implements Runnable {

    public final ChangePasswordFragment screen;
    public final boolean busy;

    public SetControlsEnabledRunnable (ChangePasswordFragment screen, boolean busy) {
        this.screen = screen;
        this.busy = busy;
    }


    @Override
    public void run() {
        if (this.screen.views.button != null)
            this.screen.views.button.setEnabled (!this.busy);
        if (this.screen.views.secondInput != null)
            this.screen.views.secondInput.setEnabled (!this.busy);
        if (this.screen.views.thirdInput != null)
            this.screen.views.thirdInput.setEnabled (!this.busy);
        if (this.screen.views.fourthInput != null)
            this.screen.views.fourthInput.setEnabled (!this.busy);
        // INVISIBLE rather than GONE, so the hidden bar keeps its space in the layout.
        if (this.screen.views.progressBar != null)
            this.screen.views.progressBar.setVisibility(this.busy ? View.VISIBLE : View.INVISIBLE);
    }
}
