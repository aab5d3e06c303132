/*
 * Copies the fragment's isOverlayShown flag into the table view's touchLocked field, and does
 * nothing while the fragment has no table view.
 */
package app.velvobex;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

public class TableRefreshTask implements Runnable {
    public final VelvoBexFragment screen;

    public TableRefreshTask(VelvoBexFragment selector) {
        this.screen = selector;
    }

    @Override
    public void run() {
        TableBaseView tableView = screen.tableView;
        if (tableView != null) {
            tableView.touchLocked = screen.isOverlayShown;
        }
    }
}
