/*
 * Runnable that shows the change-password screen's OTP dialog in its popover at the given index
 * and size, with Direction.None.
 */
package app.auth.otp;

import app.ui.widget.dialog.Direction;

public class ReloadRunnable implements Runnable {

    public final ChangePasswordFragment screen;
    public final int index;
    public final int size;

    public ReloadRunnable (ChangePasswordFragment screen, int index, int size) {
        this.screen = screen;
        this.index = index;
        this.size = size;
    }

    @Override
    public void run() {
        // This is set before the show call, so the popover is already non-cancelable when it
        // appears.
        this.screen.popover.setCancelable (false);
        this.screen.showPopoverFragment(this.screen.otpDialog, null, this.index, this.size, Direction.None, true, true);
    }
}
