/*
 * Replaces a TradeListAdapter's position and quote lists with new contents on whichever thread
 * runs it, then tells the list to redraw.
 */
package app.stock.holdings;

import java.util.ArrayList;

public class ListUpdateRunnable implements Runnable {
    public final TradeListAdapter adapter;
    public final ArrayList items;
    public final ArrayList secondaryItems;

    public ListUpdateRunnable(TradeListAdapter adapter, ArrayList items, ArrayList secondaryItems) {
        this.adapter = adapter;
        this.items = items;
        this.secondaryItems = secondaryItems;
    }

    @Override
    public void run() {
        // The adapter's own list objects are refilled rather than swapped, so they stay the same
        // instances.
        this.adapter.items.clear();
        this.adapter.items.addAll(this.items);

        this.adapter.secondaryItems.clear();
        this.adapter.secondaryItems.addAll(this.secondaryItems);

        // Notifying only after both lists are refilled means rows rebind once, with positions and
        // quotes that match.
        this.adapter.notifyDataSetChanged();
    }
}
