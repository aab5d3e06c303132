/*
 * Runnable that replaces the adapter's items with a new list and then tells the list view the data
 * changed. A null or empty list leaves the adapter empty, and the change notification is sent in
 * every case.
 */
package app.equity.hk.quote;

import java.util.ArrayList;

public class ListRefresher implements Runnable {
    public final WatchListAdapter adapter;
    public final ArrayList<String> newItems;

    public ListRefresher(WatchListAdapter adapter, ArrayList<String> newItems) {
        this.adapter = adapter;
        this.newItems = newItems;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Clearing comes first, so the old entries never survive even when nothing new is added.
        this.adapter.items.clear();
        ArrayList<String> arrayList = this.newItems;
        if (arrayList != null && arrayList.size() > 0) {
            this.adapter.items.addAll(this.newItems);
        }
        this.adapter.notifyDataSetChanged();
    }
}
