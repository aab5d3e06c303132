/*
 * Runnable that ForgotPwdFragment posts after a marked reset reply. Running it calls requestClose,
 * so the screen closes from the UI thread.
 */
package app.password.ui;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public class FgtPwdDismissTask implements Runnable {

    public final ForgotPwdFragment fragment;

    public FgtPwdDismissTask(ForgotPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        CustImageButton backButton = fragment.views.backButton;

        fragment.requestClose();
    }
}
