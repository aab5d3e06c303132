/*
 * Runnable that stops the swipe-refresh indicator of a table view when executed; a view without a
 * refresh layout is left as it is.
 */
package app.table.view;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

public class StopRefreshRunnable implements Runnable {
	public final TCTableBaseView view;

	public StopRefreshRunnable(TCTableBaseView view) {
		super();
		this.view = view;
	}

	public void run() {
		SwipeRefreshLayout refreshLayout0 = this.view.viewHolder.refreshLayout;
		if (refreshLayout0 != null)
			refreshLayout0.setRefreshing(false);
	}
}
