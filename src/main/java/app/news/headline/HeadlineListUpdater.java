/*
 * Replaces an adapter's story ids with a new list and redraws it: the old ids are cleared, the new
 * ones copied in, lastPosition goes back to 0 so paging can start again, and the list view is told
 * to rebind.
 */
package app.news.headline;

import java.util.ArrayList;

public class HeadlineListUpdater implements Runnable {
    public final HeadlineAdapter adapter;
    public final ArrayList newItems;

    @Override
    public void run() {
        //Clears all the item ids
        synchronized (adapter.itemIds) {
            if (adapter.itemIds.size() > 0) {
                adapter.itemIds.clear();
            }
        }

        //Adds the new item list to the dataset
        if (newItems != null && newItems.size() > 0) {
            adapter.itemIds.addAll(newItems);
        }

        adapter.lastPosition = 0;
        adapter.notifyDataSetChanged();
    }

    public HeadlineListUpdater(HeadlineAdapter a, ArrayList i) {
        adapter = a;
        newItems = i;
    }
}
