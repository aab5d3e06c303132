/*
 * Copies the fragment's loginId, email and ssid snapshots back into their fields. A null snapshot
 * is written as an empty string, and any field whose view is missing is skipped. Because onResume
 * clears the snapshots just before posting this runnable, running it empties the form.
 */
package app.password.ui;

public class FgtPwdRestoreText implements Runnable {

    public final ForgotPwdFragment fragment;

    public FgtPwdRestoreText(ForgotPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.views.loginIdEdit != null) {
            fragment.views.loginIdEdit.setText(fragment.loginId != null ? fragment.loginId : "");
        }

        if (fragment.views.emailEdit != null) {
            fragment.views.emailEdit.setText(fragment.email != null ? fragment.email : "");
        }

        if (fragment.views.ssidEdit != null) {
            fragment.views.ssidEdit.setText(fragment.ssid != null ? fragment.ssid : "");
        }
    }
}
