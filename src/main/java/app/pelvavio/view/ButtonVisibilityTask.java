/*
 * Runs on the UI thread and shows either the broker caption or the back button, never both,
 * depending on whether the fragment is showing a web page; views that are missing are skipped.
 */
package app.pelvavio.view;

import android.view.View;

public class ButtonVisibilityTask implements Runnable {
    public final PelvaVioFragment fragment;

    public ButtonVisibilityTask(PelvaVioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.viewHolder.getBrokerLabel() != null) {
            fragment.viewHolder.getBrokerLabel().setVisibility(fragment.showingWeb ? View.GONE : View.VISIBLE);
        }
        if (fragment.viewHolder.getBackButton() != null) {
            fragment.viewHolder.getBackButton().setVisibility(fragment.showingWeb ? View.VISIBLE : View.GONE);
        }
    }
}
