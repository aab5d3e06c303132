/*
 * On a click, refreshes the root activity's charge info, then tells each workspace fragment of the
 * current layout that its workspace changed. When there is no current layout, only the refresh
 * runs.
 */
package app.ui;

import android.view.View;

import com.taltelin.mobilecore.RootActivity;

import app.norsalio.NorsaLioHost;
import app.ui.bottombar.WatchlistFragment;

public class RootClickListener implements View.OnClickListener {
    public final RootActivity activity;

    public RootClickListener(RootActivity ra) { activity = ra; }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.refreshChargeInfo();
        NorsaLioHost layout = this.activity.getCurrentLayout();
        if (layout != null) {
            for (WatchlistFragment workspace : layout.collectCurrentWorkspaces()) {
                workspace.onWorkspaceChanged();
            }
        }
    }
}
