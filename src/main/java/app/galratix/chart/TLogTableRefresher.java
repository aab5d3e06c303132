/*
 * Runnable that recomputes the log table's tile size, then starts its adapter's refresh timer if
 * an adapter is attached.
 */
package app.galratix.chart;

import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;

public class TLogTableRefresher implements Runnable
{
	public final UCTLogTableView table;

	public TLogTableRefresher(UCTLogTableView table)
	{
		this.table = table;
	}

	@Override
	public void run()
	{
		table.updateTileSize();
		// An attached adapter must be a TLogTableAdapter, as the cast is unchecked.
		TLogTableAdapter adapter = (TLogTableAdapter)table.getAdapter();
		if (adapter != null)
		{
			adapter.startRefreshTimer();
		}
	}
}
