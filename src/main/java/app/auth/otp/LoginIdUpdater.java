/*
 * Runnable that writes screen.password into the screen's input edit box, doing nothing if that box
 * was not found.
 */
package app.auth.otp;

import com.taltelin.mobilecore.customctrl.CustEditText;

public class LoginIdUpdater implements Runnable {
    public final OtpFragment screen;

    @Override
    public void run() {
        CustEditText loginEdit = screen.views.input;
        if (loginEdit != null)
            loginEdit.setText(screen.password);
    }

    public LoginIdUpdater(OtpFragment screen) {
        this.screen = screen;
    }
}
