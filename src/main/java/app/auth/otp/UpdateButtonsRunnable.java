/*
 * Runnable that mirrors the OTP fragment's isOverlayShown flag onto its controls. While the
 * overlay shows, the input and the primary and secondary buttons are disabled and the progress bar
 * is visible. Otherwise they are enabled and the bar is GONE. Null views are skipped.
 */
package app.auth.otp;

import android.view.View;

public class UpdateButtonsRunnable implements Runnable {
    public final OtpFragment owner;

    public UpdateButtonsRunnable(OtpFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.views.input != null)
            this.owner.views.input.setEnabled(!this.owner.isOverlayShown);
        if (this.owner.views.primaryButton != null)
            this.owner.views.primaryButton.setEnabled(!this.owner.isOverlayShown);
        if (this.owner.views.secondaryButton != null)
            this.owner.views.secondaryButton.setEnabled(!this.owner.isOverlayShown);
        if (this.owner.views.progressBar != null)
            this.owner.views.progressBar.setVisibility(this.owner.isOverlayShown ? View.VISIBLE : View.GONE);
    }
}
