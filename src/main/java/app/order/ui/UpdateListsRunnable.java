package app.order.ui;

import java.util.ArrayList;

/**
 * Replaces both adapter lists at once. It is posted to the UI thread so the adapter never sees
 * half-updated data.
 */
public class UpdateListsRunnable implements Runnable {
    public final OrderBookListAdapter owner;
    public final ArrayList newItems;
    public final ArrayList newExtras;

    public UpdateListsRunnable(OrderBookListAdapter adapter, ArrayList items, ArrayList extras) {
        owner = adapter;
        newItems = items;
        newExtras = extras;
    }

    @Override
    public void run() {
        // Both lists are cleared even when the new lists are null or empty, so passing null
        // empties the adapter.
        owner.items.clear(); // Clear current items.
        owner.pendingItems.clear(); // Clear pending items.
        if (newItems != null && newItems.size() > 0) // Valid new items?
            owner.items.addAll(newItems); // Set new items.
        if (newExtras != null && newExtras.size() > 0) { // Valid new extras?
            owner.pendingItems.addAll(newExtras); // Add all new extras.
        }
        // This runs after both lists are rebuilt, so the list redraws once with consistent orders
        // and quotes.
        owner.notifyDataSetChanged(); // Inform list of updated data.
    }
}
