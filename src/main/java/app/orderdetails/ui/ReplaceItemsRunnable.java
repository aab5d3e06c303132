package app.orderdetails.ui;

import java.util.ArrayList;

/**
 * Replaces the adapter's items and refreshes it.
 */
public class ReplaceItemsRunnable implements Runnable {
    public final DetailListAdapter owner;
    public final ArrayList items;

    public ReplaceItemsRunnable(DetailListAdapter adapter, ArrayList updatedItems) {
        owner = adapter;
        items = updatedItems;
    }

    @Override
    public void run() {
        // Null input is treated as an empty list, which clears the adapter.
        ArrayList tempList = items != null ? items : new ArrayList();
        // Locks the same object as createChildView, so a row never reads a half-copied list.
        synchronized (owner.items) {
            owner.items.clear(); // Clear old list.
            owner.items.addAll(tempList); // Copy items from parameter list.
        }
        // The refresh comes after the lock is released, so a redraw never waits on the lock.
        owner.scheduleDataRefresh();
    }
}
