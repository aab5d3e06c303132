/*
 * Click handler that asks the owning OTP fragment's app object to open a fixed custom-scheme link,
 * and does nothing when that object is null.
 */
package app.auth.otp;

import android.view.View;

/**
 * Opens the alert app link on click
 */
public class AlertProLinkListener implements View.OnClickListener {

    public final OtpFragment owner;

    public AlertProLinkListener (OtpFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.app != null)
            this.owner.app.openUrl ("examplealerts://");
    }
}
