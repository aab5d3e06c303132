/*
 * Returns the activity to its main view. It closes any popups, hides the right-hand container,
 * shows the pager, resets the layout scale on the UI thread, and then refreshes menu visibility
 * and layout sizes.
 */
package app.ui;

import android.view.View;

import com.taltelin.mobilecore.RootActivity;

public class ShowMainViewTask implements Runnable {
    public final RootActivity activity;

    @Override
    public void run() {
        activity.closeAllPopups(true, false);
        // The container and the pager may be absent in some layouts, so each is checked before its
        // visibility changes.
        if (activity.viewHolder.rightContainer != null) activity.viewHolder.rightContainer.setVisibility(View.GONE);
        if (activity.viewHolder.pager != null) activity.viewHolder.pager.setVisibility(View.VISIBLE);
        // runOnUiThread runs the reset at once when already on the UI thread, and otherwise queues
        // it.
        activity.runOnUiThread(new LayoutScaleInReset(activity));
        activity.settingsView.updateMenuVisibility();
        activity.updateLayoutSizes();
    }

    public ShowMainViewTask(RootActivity activity) {
        this.activity = activity;
    }
}
