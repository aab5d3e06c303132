package app.ui;

import com.taltelin.mobilecore.RootActivity;

import app.base.PopupLayer;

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
        // If a common popover already exists, nothing is done, so it is shown only once.
        if (this.activity.popoverCommon != null) {
            return;
        }
        // The popover is created before it is used; the background is applied before showing it at
        // the tab and sub-index.
        this.activity.ensureCommonPopover();
        this.activity.mainHelper.applyBackground();
        this.activity.popoverCommon.showAt(
            this.activity.mainHelper, null, this.tabIndex, this.subIndex, true, PopupLayer.Direction.None, true);
        // Attached to the content view under the name "popoverCommon".
        this.activity.popoverCommon.attach(this.activity.getContentView(), "popoverCommon");
    }
}
