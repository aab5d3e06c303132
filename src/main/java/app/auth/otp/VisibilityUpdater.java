/*
 * Runnable that hides the OTP screen's subtitle and hint labels in soft-token mode and shows them
 * otherwise. It uses INVISIBLE so their space is kept, and skips any label that was not found.
 */
package app.auth.otp;

import android.view.View;
import android.widget.TextView;

public class VisibilityUpdater implements Runnable {
    public final OtpFragment screen;

    @Override
    public void run() {
        TextView tokenLabel = screen.views.subtitle;
        // This is the same label logic as in LayoutUpdater, without the width change.
        if (tokenLabel != null)
            tokenLabel.setVisibility(screen.isSoftToken() ? View.INVISIBLE : View.VISIBLE);

        TextView passwordLabel = screen.views.hint;
        if (passwordLabel != null)
            passwordLabel.setVisibility(!screen.isSoftToken() ? View.VISIBLE : View.INVISIBLE);
    }

    public VisibilityUpdater(OtpFragment screen) {
        this.screen = screen;
    }
}
