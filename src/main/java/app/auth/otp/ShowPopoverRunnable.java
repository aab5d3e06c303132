/*
 * Runnable that displays the OTP fragment's web panel through its presenter as a popover, anchored
 * to the given view with the given size and direction. It does nothing unless the presenter, the
 * saved state and the web panel are all non-null.
 */
package app.auth.otp;

import android.view.View;

import app.ui.widget.dialog.Direction;
import app.common.language.Language;
import app.field.CardTier;

/**
 * Create and show auth popover
 */
public class ShowPopoverRunnable implements Runnable {
    public final OtpFragment screen;
    public final View anchor;
    public final int popoverWidth;
    public final int popoverHeight;
    public final Direction mode;

    public ShowPopoverRunnable (OtpFragment screen, View anchor, int popoverWidth, int popoverHeight, Direction mode) {
        this.screen = screen;
        this.anchor = anchor;
        this.popoverWidth = popoverWidth;
        this.popoverHeight = popoverHeight;
        this.mode = mode;
    }

    @Override
    public void run() {

        if (this.screen.presenter != null && this.screen.savedState != null && this.screen.webPanel != null) {
            Language language = this.screen.appSettings.language;
            CardTier theme = this.screen.appSettings.theme;
            // The background is applied before the panel is handed to showViewAt.
            this.screen.webPanel.applyBackground();
            this.screen.presenter.showViewAt(this.screen.webPanel, this.anchor, this.popoverWidth, this.popoverHeight, true, this.mode);
            // Placement through showViewAt comes first; show is then called with the saved state
            // and the popoverCommon tag.
            this.screen.presenter.show(this.screen.savedState, "popoverCommon");
        }
    }
}
