/*
 * Shows the common popover at full size at the given tab and sub index, but only when the activity
 * has no popoverCommon yet. A second run while one exists therefore does nothing.
 */
package app.ui;

import com.taltelin.mobilecore.RootActivity;

import app.ui.widget.dialog.Direction;

public class ShowPopoverRunnable implements Runnable {
    public final RootActivity activity;
    public final int subIndex;
    public final int tabIndex;

    public ShowPopoverRunnable(RootActivity ra, int ti, int si) {
        activity = ra;
        tabIndex = ti;
        subIndex = si;
    }

    @Override
    public void run() {
        if (this.activity.popoverCommon != null) {
            return;
        }
        // Must leave popoverCommon non-null, since the next lines dereference it.
        this.activity.ensureCommonPopover();
        this.activity.mainHelper.applyBackground();
        this.activity.popoverCommon.showViewAtFull(
            this.activity.mainHelper, null, this.tabIndex, this.subIndex, true, Direction.None, true);
        // Shown under the tag "popoverCommon", as the other common popovers are.
        this.activity.popoverCommon.show(this.activity.getSupportFragmentManager(), "popoverCommon");
    }
}
