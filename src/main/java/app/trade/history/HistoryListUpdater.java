package app.trade.history;

import java.util.ArrayList;

/**
 * Replaces the adapter's rows with the given list, then redraws.
 */
public class HistoryListUpdater implements Runnable {

	public final HistoryAdapter adapter;
	public final ArrayList items;

	public HistoryListUpdater(HistoryAdapter adapter, ArrayList items) {
		this.adapter = adapter;
		this.items = items;
	}

	@Override
	public void run() {
		// Clearing first means a null or empty list leaves the adapter with no rows.
		adapter.items.clear();
		if (items != null && items.size() > 0) {
			adapter.items.addAll(items);
		}
		adapter.notifyDataSetChanged();
	}
}
