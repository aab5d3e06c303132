/*
 * Runnable that replaces the adapter's order keys with a given list while holding that list's
 * lock; null or empty input leaves it empty. It then notifies the adapter so the rows rebind.
 */
package app.order.ui;

import java.util.ArrayList;

public class OrderListUpdater implements Runnable {
    public final OrderListAdapter adapter;
    public final ArrayList items;

    public OrderListUpdater(OrderListAdapter orderListAdapter, ArrayList arrayList) {
        adapter = orderListAdapter;
        items = arrayList;
    }

    public void run() {
        synchronized (adapter.items) {
            adapter.items.clear();
            if (items != null && items.size() > 0) {
                adapter.items.addAll(items);
            }
        }

        adapter.notifyDataSetChanged();
    }
}
