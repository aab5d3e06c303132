/*
 * Replaces the adapter's item list with the new list and calls notifyDataSetChanged; a null or
 * empty list leaves the adapter with no items.
 */
package app.orders;

import java.util.ArrayList;

public class AdapterRefreshRunnable implements Runnable {
    public final PositionListAdapter adapter;
    public final ArrayList newItems;

    public AdapterRefreshRunnable(PositionListAdapter adapter, ArrayList newItems) {
        this.adapter = adapter;
        this.newItems = newItems;
    }

    @Override
    public void run() {
        this.adapter.items.clear();
        if (this.newItems != null && this.newItems.size() > 0) {
            this.adapter.items.addAll(this.newItems);
        }
        // This runs even when nothing was added, so clearing the list also refreshes the view.
        this.adapter.notifyDataSetChanged();
    }
}
