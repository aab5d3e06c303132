/*
 * Applies an overlay mode to the watchlist screen. It sets the table's refreshing state from
 * network readiness, stores the flag on the fragment, and posts a WorkspaceLayoutAttacher. The
 * screen must be a WatchlistFragment, or these casts fail.
 */
package app.quote.list;

import app.format.StockHelper;
import app.ui.bottombar.WatchlistFragment;
import app.ui.bottombar.WorkspaceLayoutAttacher;

public class SetModeTask implements Runnable {
	public final TabMode screen;

	public final boolean enabled;

	@Override
	public void run() {
		screen.tableView.setRefreshing(screen.isNetworkReady());
		((WatchlistFragment)screen).isOverlayShown = enabled;
		StockHelper.runOnUiThread(new WorkspaceLayoutAttacher((WatchlistFragment)screen, enabled), screen.activity);
	}

	public SetModeTask(TabMode screen, boolean enabled) {
		this.screen = screen;
		this.enabled = enabled;
	}
}
