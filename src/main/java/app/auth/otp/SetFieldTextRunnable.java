/*
 * Runnable that puts the session's account number into the change-password screen's first input,
 * and does nothing when that input is null.
 */
package app.auth.otp;

/**
 * set edit text content
 */
public class SetFieldTextRunnable implements Runnable {

    public final ChangePasswordFragment screen;

    public SetFieldTextRunnable (ChangePasswordFragment screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        if (this.screen.views.firstInput != null)
            this.screen.views.firstInput.setText (this.screen.infoSession.accountNumber);
    }
}
