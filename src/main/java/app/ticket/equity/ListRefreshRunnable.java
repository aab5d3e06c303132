package app.ticket.equity;

import app.base.SubscriptionRegistry;

import java.util.ArrayList;

/**
 * Purge items from the list, if any, and then reload ArrayList<SubscriptionRegistry> items, if any.
 */
public class ListRefreshRunnable implements Runnable {

    public final ConfirmListAdapter adapter;
    public final ArrayList<SectionItem> items;

    public ListRefreshRunnable(final ConfirmListAdapter ql, final ArrayList<SectionItem> itemsToAdd) {
        super();
        adapter = ql;
        items = itemsToAdd;
    }

    @Override
    public void run() {
        // Remove all old items
        synchronized(adapter.items) {
            // Only the clear runs under the lock; the add and notify below are outside it.
            if (adapter.items.size() > 0) {
                adapter.items.clear();
            }
        }
        // Add the new items in the list
        if (items != null && items.size() > 0) {
            adapter.items.addAll(items);
        }
        // Refresh the ListView
        adapter.notifyDataSetChanged();
    }

}
