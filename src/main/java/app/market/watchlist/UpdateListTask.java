/*
 * Runnable that replaces the adapter's item list with the given items and then notifies the
 * adapter; clearing first drops the earlier contents instead of appending to them.
 */
package app.market.watchlist;

import java.util.ArrayList;

public class UpdateListTask implements Runnable {
    public final WatchlistAdapter adapter;
    public final ArrayList items;

    public UpdateListTask(WatchlistAdapter adapter, ArrayList items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public void run() {
        this.adapter.items.clear();
        this.adapter.items.addAll(this.items);
        this.adapter.notifyDataSetChanged();
    }
}
