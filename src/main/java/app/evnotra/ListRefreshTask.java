/*
 * Applies the lists handed to EvnoTraAdapter.replaceItems. run clears the adapter's two lists,
 * refills them from the given ones and then notifies the adapter so the list redraws. The task is
 * posted to the UI thread, so the lists change on the thread that reads them.
 */
package app.evnotra;

import java.util.ArrayList;

public class ListRefreshTask implements Runnable {
    public final EvnoTraAdapter adapter;
    public final ArrayList primaryItems;
    public final ArrayList secondaryItems;

    public ListRefreshTask(EvnoTraAdapter adapter, ArrayList primaryItems, ArrayList secondaryItems) {
        this.adapter = adapter;
        this.primaryItems = primaryItems;
        this.secondaryItems = secondaryItems;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.adapter.items.clear();
        this.adapter.items.addAll(this.primaryItems);
        this.adapter.extraItems.clear();
        this.adapter.extraItems.addAll(this.secondaryItems);
        this.adapter.notifyDataSetChanged();
    }
}
