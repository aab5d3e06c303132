/*
 * Carries two visibility values and two drawer lock modes, and applies them to the activity's
 * buttons and drawer when run.
 */
package app.ui;

import android.view.Gravity;

import com.taltelin.mobilecore.RootActivity;

public class ButtonVisibilityTask implements Runnable {
    public final RootActivity activity;
    public final int leftVisibility;
    public final int rightVisibility;
    public final int startGravity;
    public final int endGravity;

    public ButtonVisibilityTask(RootActivity activity, int leftVisibility, int rightVisibility, int startGravity, int endGravity) {
        super();

        this.activity = activity;
        this.leftVisibility = leftVisibility;
        this.rightVisibility = rightVisibility;
        this.startGravity = startGravity;
        this.endGravity = endGravity;
    }

    @Override
    public void run() {
        // Does nothing when the view holder or drawer is missing, and each button is then checked
        // on its own, so one absent button does not stop the rest.
        if (activity.viewHolder == null || activity.viewHolder.drawer == null)
            return;

        if (activity.viewHolder.menuButton != null)
            activity.viewHolder.menuButton.setVisibility(leftVisibility);

        if (activity.viewHolder.searchButton != null)
            activity.viewHolder.searchButton.setVisibility(rightVisibility);

        // Both gravity fields are passed as lock modes: startGravity goes to the END edge and
        // endGravity to the START edge.
        activity.viewHolder.drawer.setDrawerLockMode(startGravity, Gravity.END);
        activity.viewHolder.drawer.setDrawerLockMode(endGravity, Gravity.START);
    }
}
