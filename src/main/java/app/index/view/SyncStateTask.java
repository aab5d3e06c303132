/*
 * Sets the content table's refreshing state from the fragment's network readiness. It records flag
 * as isOverlayShown, then posts a WorkspaceLayoutAttacher with that value to the UI thread.
 */
package app.index.view;

import app.format.StockHelper;
import app.ui.bottombar.WorkspaceLayoutAttacher;

public class SyncStateTask implements Runnable
{
	public final IndexFragment owner;
	public final boolean	   flag;

	@Override
	public void run()
	{
		if (owner.contentTable != null) { owner.contentTable.setRefreshing(owner.isNetworkReady()); }
		owner.isOverlayShown = flag;
		StockHelper.runOnUiThread(new WorkspaceLayoutAttacher(owner, owner.isOverlayShown), owner.activity);
	}

	public SyncStateTask(IndexFragment owner, boolean flag)
	{
		this.owner = owner;
		this.flag = flag;
	}
}
