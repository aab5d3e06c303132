/*
 * Runnable that passes the settings' orientation, read at run time rather than at construction, to
 * the owner's onTabChanged.
 */
package app.ui.bottombar;

import app.config.AppSettings;

public class RefreshTitleTask implements Runnable {
    public final WatchlistFragment owner;
    public final AppSettings item;

    public RefreshTitleTask(WatchlistFragment context, AppSettings info) {
        this.owner = context;
        this.item = info;
    }

    @Override
    public void run() {
        this.owner.onTabChanged(this.item.orientation);
    }
}
