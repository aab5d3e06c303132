/*
 * Flips the page's data-usage flag, saves it to the session state, then posts UpdateArrowRunnable
 * on the UI thread to redraw the arrow; the redraw is skipped when no activity is attached.
 */
package app.login.ui;

import android.app.Activity;
import android.view.View;

public class ExpandClickListener implements View.OnClickListener {
    public final AccountPage owner;

    public ExpandClickListener(AccountPage owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dataUsageEnabled = !owner.dataUsageEnabled;
        owner.sessionState.setShowDataUsage(owner.dataUsageEnabled);
        Activity activity = owner.activity;
        if (activity != null) {
            activity.runOnUiThread(new UpdateArrowRunnable(owner));
        }
    }
}
