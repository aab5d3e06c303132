/*
 * Replaces the adapter's two lists with new contents and asks the adapter to schedule a redraw.
 * Both lists are cleared first, so a null or empty input leaves that list empty and no old records
 * remain.
 */
package app.velvobex;

import java.util.ArrayList;

public class RefreshListsTask implements Runnable {
    public final ArrayList primaryItems;
    public final PendingAdapter adapter;
    public final ArrayList secondaryItems;

    public RefreshListsTask(PendingAdapter adapter, ArrayList primaryItems, ArrayList secondaryItems) {
        this.adapter = adapter;
        this.primaryItems = primaryItems;
        this.secondaryItems = secondaryItems;
    }

    @Override
    public void run() {
        adapter.items.clear();
        adapter.extraItems.clear();
        if (primaryItems != null && primaryItems.size() > 0) {
            adapter.items.addAll(primaryItems);
        }
        if (secondaryItems != null && secondaryItems.size() > 0) {
            adapter.extraItems.addAll(secondaryItems);
        }
        adapter.scheduleDataRefresh();
    }
}
