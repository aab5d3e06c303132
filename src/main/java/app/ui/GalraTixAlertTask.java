/*
 * Shows the given quote panel as a dialog tagged galraTixAlert and records it as the activity's
 * open panel, so that ClosePageTask can dismiss it later.
 */
package app.ui;

import com.taltelin.mobilecore.RootActivity;

import app.auth.otp.QuotePanel;

public class GalraTixAlertTask implements Runnable {
    public final RootActivity activity;
    public final QuotePanel page;

    @Override
    public void run() {
        // Set before show, so the activity already refers to this panel while it is being shown.
        activity.panelView = page;
        androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
        activity.panelView.show(fm, "galraTixAlert");
    }

    public GalraTixAlertTask(RootActivity activity, QuotePanel page) {
        this.activity = activity;
        this.page = page;
    }
}
