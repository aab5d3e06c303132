/*
 * Runnable that replaces an ItemListAdapter's orders and quotes with the given lists, then
 * schedules a data refresh.
 */
package app.order.panel;

import java.util.ArrayList;

public class UpdateListsRunnable implements Runnable {
    public final ItemListAdapter owner;
    public final ArrayList detailItems;
    public final ArrayList extraItems;

    public UpdateListsRunnable(ItemListAdapter owner, ArrayList detailItems, ArrayList extraItems){
        this.owner = owner;
        this.detailItems = detailItems;
        this.extraItems = extraItems;
    }

    @Override
    public void run(){
        ItemListAdapter adapter = this.owner;
        // Both lists are cleared first, so a null or empty argument empties that list, and the
        // elements are copied in, so later changes to the passed lists do not reach the adapter.
        adapter.detailItems.clear();
        adapter.extraItems.clear();
        if (detailItems != null && detailItems.size() > 0)
            adapter.detailItems.addAll(detailItems);
        if (extraItems != null && extraItems.size() > 0)
            adapter.extraItems.addAll(extraItems);
        adapter = this.owner;
        // The refresh is scheduled only after both lists are updated, so rows are never bound with
        // new orders and old quotes.
        adapter.scheduleDataRefresh();
    }
}
