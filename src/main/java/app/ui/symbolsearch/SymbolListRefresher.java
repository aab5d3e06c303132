package app.ui.symbolsearch;

import java.util.ArrayList;

/**
 * Runnable that replaces the adapter's symbol list with a new result set and then tells the list
 * view the data has changed.
 */
public class SymbolListRefresher
	implements Runnable
{

	/** The adapter to refresh. */
	public final SymbolSearchAdapter adapter;
	/** The new items. */
	public final ArrayList items;

	/**
	 * @param adapter The adapter to refresh.
	 * @param items The new items.
	 */
	public SymbolListRefresher(SymbolSearchAdapter adapter, ArrayList items)
	{
		super();
		this.adapter = adapter;
		this.items = items;
	}

	/**
	 * @see Runnable#run()
	 */
	@Override
	public void run()
	{
		// Only the clear holds the lock on the list; the addAll below runs outside it.
		synchronized (adapter.symbols) {
			if (adapter.symbols.size() > 0) {
				adapter.symbols.clear();
			}
		}

		// Rebuild the array.
		if (items != null && items.size() > 0) {
			// A null or empty items list leaves the adapter empty, yet the change is still
			// announced.
			adapter.symbols.addAll(items);
		}

		// Notify that the adapter have changed.
		adapter.notifyDataSetChanged();
	}

}
