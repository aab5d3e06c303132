/*
 * Runnable that empties the second, third and fourth inputs of a change-password screen and leaves
 * the first input as it is; it skips any of these fields whose view is null.
 */
package app.auth.otp;

/**
 * Helper to clear value of input fields
 */
public class ClearFieldsRunnable implements Runnable {

    public final ChangePasswordFragment screen;

    public ClearFieldsRunnable (ChangePasswordFragment screen) {
        this.screen = screen;
    }

    @Override
    public void run() {

        if (this.screen.views.secondInput != null)
            this.screen.views.secondInput.setText("");
        if (this.screen.views.thirdInput != null)
            this.screen.views.thirdInput.setText("");
        if (this.screen.views.fourthInput != null)
            this.screen.views.fourthInput.setText("");
    }
}
