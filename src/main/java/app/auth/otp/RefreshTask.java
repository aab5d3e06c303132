/*
 * Timer task whose run, on the Timer's background thread, asks the owning OTP fragment to refresh
 * its request button.
 */
package app.auth.otp;

import java.util.TimerTask;

/**
 * Refresh view content from a timer
 */
public class RefreshTask extends TimerTask {

    public final OtpFragment owner;

    public RefreshTask(OtpFragment owner, OnCancelClick cancelClickListener) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.refreshRequestButton ();
    }

}
