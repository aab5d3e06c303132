package app.client.core.sync.cellpager;

import app.norsalio.WorkspaceController;
import app.ui.bottombar.WatchlistFragment;

/**
 * Runs shortly after a page opens as a popover: a page that the controller still keeps starts
 * (setPendingClose), as ItemRefreshTask starts a page placed in a cell.
 */
public class PopoverRefreshTask implements Runnable {
    public final WorkspaceController controller;
    public final WatchlistFragment page;

    public PopoverRefreshTask(WorkspaceController controller, WatchlistFragment page) {
        this.controller = controller;
        this.page = page;
    }

    @Override
    public void run() {
        if (page.controller == controller)
            page.setPendingClose();
    }
}
