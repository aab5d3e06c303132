/*
 * Replaces an OrderListAdapter's items with a given list and redraws it, locking the adapter's
 * item list during the swap.
 */
package app.orders;

import java.util.ArrayList;

/**
 * Refresh the order list
 */
public class ListRefreshTask implements Runnable {

    public final OrderListAdapter adapter;
    public final ArrayList items;

    public ListRefreshTask(OrderListAdapter adapter, ArrayList items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public void run() {
        synchronized (this.adapter.items) {
            if (this.adapter.items.size() > 0) {
                this.adapter.items.clear();
            }
            // A null or empty list leaves the adapter empty after the clear.
            if (this.items != null && this.items.size() > 0) {
                this.adapter.items.addAll(this.items);
            }
        }
        this.adapter.notifyDataSetChanged();
    }

}
