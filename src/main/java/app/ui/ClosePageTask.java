/*
 * Closes the panel the activity is showing, if it has one, and clears the activity's reference so
 * that a second run does nothing. The retain flag is copied onto the panel before it is dismissed.
 */
package app.ui;

import com.taltelin.mobilecore.RootActivity;

import app.auth.otp.QuotePanel;

public class ClosePageTask implements Runnable {
    public final RootActivity activity;
    public final boolean retainState;

    @Override
    public void run() {
        QuotePanel page = activity.panelView;
        if (page != null) {
            // The flag is set before dismiss so the panel can read it while closing.
            page.retainState = retainState;
            page.dismiss(false, false);
            // Cleared after dismissing so later tasks, such as a new panel being shown, see that
            // no panel is open.
            activity.panelView = null;
        }
    }

    public ClosePageTask(RootActivity activity, boolean retainState) {
        this.activity = activity;
        this.retainState = retainState;
    }
}
