/*
 * Runnable that switches the owner's form between idle and loading. While loading, the submit
 * button and both inputs are disabled and the progress bar is shown. When not loading, the same
 * controls are re-enabled and the bar is hidden.
 */
package app.auth.otp;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.taltelin.mobilecore.customctrl.CustEditText;

public class LoadingStateUpdater implements Runnable {
    public final boolean loading;
    public final ForgotPasswordFragment owner;

    public LoadingStateUpdater(ForgotPasswordFragment owner, boolean loading) {
        this.owner = owner;
        this.loading = loading;
    }

    @Override
    public void run() {
        FieldHolder fields = this.owner.viewHolder;

        // A null holder means no views are bound yet, so nothing is touched.
        if (fields == null) {
            return;
        }

        Button submitButton = fields.submitButton;
        if (submitButton != null) {
            submitButton.setEnabled(!this.loading);
        }

        CustEditText codeField = this.owner.viewHolder.codeInput;
        if (codeField != null) {
            codeField.setEnabled(!this.loading);
        }

        CustEditText passwordField = this.owner.viewHolder.passwordInput;
        if (passwordField != null) {
            passwordField.setEnabled(!this.loading);
        }

        ProgressBar progressBar = this.owner.viewHolder.progressBar;
        if (progressBar != null) {
            // INVISIBLE rather than GONE, so the bar keeps its layout space and the surrounding
            // controls don't shift between states.
            progressBar.setVisibility(this.loading ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
