/*
 * Runnable that replaces an AskAdapter's keys with a new list and tells the list to redraw.
 */
package app.derivatives.options.ui;

import java.util.ArrayList;

public class AskRefreshTask implements Runnable {
    public final AskAdapter adapter;
    public final ArrayList items;

    @Override
    public void run() {
        // The list is cleared first, so a null or empty items list leaves the adapter with only
        // its header.
        this.adapter.rows.clear();
        if (this.items != null && this.items.size() > 0) {
            this.adapter.rows.addAll(this.items);
        }
        // Makes the ListView call getView again for the new keys.
        this.adapter.notifyDataSetChanged();
    }

    public AskRefreshTask(AskAdapter adapter, ArrayList items) {
        this.adapter = adapter;
        this.items = items;
    }
}
