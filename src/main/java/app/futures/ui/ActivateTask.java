/*
 * Runnable that enables the fragment's table from isNetworkReady(), whatever enabled is, records
 * enabled as the overlay flag, then posts a WorkspaceLayoutAttacher carrying that flag to the UI
 * thread.
 */
package app.futures.ui;

import app.ui.bottombar.WorkspaceLayoutAttacher;
import app.format.StockHelper;

public class ActivateTask implements Runnable{

	public final FuturesTableFragment owner;
	public final boolean enabled;
	
	public ActivateTask(FuturesTableFragment fragment, boolean b) {
		owner = fragment;
		enabled = b;
	}

	@Override
	public void run() {
		owner.tableView.setEnabled(owner.isNetworkReady());
		owner.isOverlayShown = enabled;
		StockHelper.runOnUiThread(new WorkspaceLayoutAttacher(owner, enabled), owner.activity);
	}
}
