/*
 * Runnable that applies a column width to one label and then sets the OTP screen's subtitle and
 * hint labels from its soft-token state. Both labels are hidden in soft-token mode and shown
 * otherwise; INVISIBLE keeps the space they take up.
 */
package app.auth.otp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class LayoutUpdater implements Runnable {
    public final OtpFragment screen;
    public final ViewGroup.LayoutParams params;
    public final int width;
    public final TextView view;

    @Override
    public void run() {
        params.width = width;
        // The params object is changed in place, and setLayoutParams is what makes the label lay
        // itself out again at the new width.
        view.setLayoutParams(params);

        TextView tokenLabel = screen.views.subtitle;
        if (tokenLabel != null)
            tokenLabel.setVisibility(screen.isSoftToken() ? View.INVISIBLE : View.VISIBLE);

        TextView passwordLabel = screen.views.hint;
        if (passwordLabel != null)
            passwordLabel.setVisibility(!screen.isSoftToken() ? View.VISIBLE : View.INVISIBLE);
    }

    public LayoutUpdater(OtpFragment screen, ViewGroup.LayoutParams params, int columnWidth, TextView labelView) {
        this.screen = screen;
        this.params = params;
        this.width = columnWidth;
        this.view = labelView;
    }
}
