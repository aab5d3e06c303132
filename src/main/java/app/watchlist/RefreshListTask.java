/*
 * Replaces the adapter's symbol list with a new one and tells the list to redraw.
 */
package app.watchlist;

import java.util.ArrayList;

public class RefreshListTask implements Runnable {
    @Override
    public void run() {
        owner.symbols.clear();
        // A null or empty list leaves the adapter with no symbols, but the redraw still runs.
        if ((items != null) && (items.size() > 0)) {
            owner.symbols.addAll(items);
        }
        owner.notifyDataSetChanged();
    }

    public final WatchlistAdapter owner;
    public final ArrayList items;

    public RefreshListTask(WatchlistAdapter owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }
}
