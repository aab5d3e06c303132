/*
 * Runnable that replaces an UnderlyingAdapter's items with a new list and then notifies the
 * adapter, so the swap and the redraw happen together on whatever thread runs it.
 */
package app.derivatives.options.ui;

import java.util.ArrayList;

public class ListUpdateTask implements Runnable {

    public final UnderlyingAdapter adapter;

    public final ArrayList newItems;

    @Override
    public void run() {
        // Items are cleared first, so a null or empty list leaves the adapter with no rows.
        this.adapter.items.clear();
        if (this.newItems != null) {
            if (this.newItems.size() > 0) {
                this.adapter.items.addAll(this.newItems);
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    public ListUpdateTask(UnderlyingAdapter adapter, ArrayList newItems) {
        this.adapter = adapter;
        this.newItems = newItems;
    }
}
