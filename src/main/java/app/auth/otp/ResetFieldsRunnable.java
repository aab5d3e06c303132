package app.auth.otp;

/**
 * Resets the change password form on the UI thread: the account field shows the account number
 * again and the password fields are emptied.
 */
public class ResetFieldsRunnable implements Runnable {
    public final ChangePasswordFragment screen;

    public ResetFieldsRunnable(ChangePasswordFragment screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        new SetFieldTextRunnable(this.screen).run();
        new ClearFieldsRunnable(this.screen).run();
    }
}
