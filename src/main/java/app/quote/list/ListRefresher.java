/*
 * Replaces a QuoteListAdapter's rows with a new list, then tells the list to redraw.
 */
package app.quote.list;

import java.util.ArrayList;

public class ListRefresher implements Runnable {
	public final QuoteListAdapter adapter;
	public final ArrayList items;

	public ListRefresher(QuoteListAdapter adapter, ArrayList items) {
		this.adapter = adapter;
		this.items = items;
	}

	@Override
	public void run() {
		// Locks the rows list while swapping its contents. A null or empty items list leaves rows
		// empty. The notify happens after the lock is released.
		synchronized (adapter.rows) {
			adapter.rows.clear();
			if (items != null) {
				if (items.size() > 0) {
					adapter.rows.addAll(items);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
}
