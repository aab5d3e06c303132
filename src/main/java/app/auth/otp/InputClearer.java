/*
 * Runnable that blanks the owner's code and password inputs through its viewHolder.
 */
package app.auth.otp;

import com.taltelin.mobilecore.customctrl.CustEditText;

public class InputClearer implements Runnable {
    public final ForgotPasswordFragment owner;

    public InputClearer(ForgotPasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Each input is null-checked on its own, so a missing field is skipped and the other is
        // still cleared.
        CustEditText codeField = this.owner.viewHolder.codeInput;
        if (codeField != null) {
            codeField.setText("");
        }

        CustEditText passwordField = this.owner.viewHolder.passwordInput;
        if (passwordField != null) {
            passwordField.setText("");
        }
    }
}
