/*
 * Runnable that sets the OTP screen's two buttons from its soft-token state. Outside soft-token
 * mode the tertiary button is shown and the quaternary button hidden; in soft-token mode it is the
 * other way round. A button that was not found is skipped.
 */
package app.auth.otp;

import android.view.View;
import android.widget.Button;

public class ButtonStateUpdater implements Runnable {
    public final OtpFragment screen;
    public final int pendingCount;

    @Override
    public void run() {
        Button submitBtn = screen.views.tertiaryButton;
        if (submitBtn != null) {
            // Enabled only when isSoftToken() is false, nothing is pending and the overlay is not
            // shown; for example pendingCount 2 keeps it disabled, while 0 or a negative count
            // passes.
            submitBtn.setEnabled(!screen.isSoftToken() && pendingCount <= 0 && !screen.isOverlayShown);
            screen.views.tertiaryButton.setVisibility(screen.isSoftToken() ? View.INVISIBLE : View.VISIBLE);
        }

        Button resetBtn = screen.views.quaternaryButton;
        if (resetBtn != null)
            resetBtn.setVisibility(screen.isSoftToken() ? View.VISIBLE : View.INVISIBLE);
    }

    public ButtonStateUpdater(OtpFragment screen, int pendingCount) {
        this.screen = screen;
        this.pendingCount = pendingCount;
    }
}
