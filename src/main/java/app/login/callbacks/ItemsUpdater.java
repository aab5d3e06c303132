package app.login.callbacks;

import java.util.ArrayList;

/**
 * Pushes content changes onto the list adapter.
 * <p>
 * This task clears the adapter storage, copies the provided items and
 * notifies attached views.
 * </p>
 */
public class ItemsUpdater implements Runnable {

    /**
     * Adapter whose dataset will be replaced.
     */
    public final ItemListAdapter adapter;

    /**
     * Items that should appear in the table, or {@code null} if empty.
     */
    public final ArrayList items;

    /**
     * Creates a task bound to the supplied adapter and data set.
     *
     * @param adapter table adapter that needs to be refreshed
     * @param items   new items to display (may be {@code null})
     */
    public ItemsUpdater(ItemListAdapter adapter, ArrayList items) {
        this.adapter = adapter;
        this.items = items;
    }

    /**
     * Executes the reset and reload sequence.
     */
    @Override
    public void run() {
        //update items
        adapter.items.clear();
        // A null or empty list leaves the adapter empty after the clear, so the table shows no
        // rows instead of keeping the old ones.
        if (items != null && items.size() > 0) adapter.items.addAll(items);

        //refresh table
        adapter.notifyDataSetChanged();
    }
}
