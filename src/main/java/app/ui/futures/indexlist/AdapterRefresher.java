/*
 * Replaces an IndexListAdapter's items with the given rows and notifies the adapter; a null or
 * empty row list leaves the adapter empty.
 */
package app.ui.futures.indexlist;

import java.util.ArrayList;

public class AdapterRefresher implements Runnable {
    public final IndexListAdapter adapter;
    public final ArrayList rows;

    @Override
    public void run() {
        this.adapter.items.clear();
        if (this.rows != null && this.rows.size() > 0) {
            this.adapter.items.addAll(this.rows);
        }
        this.adapter.notifyDataSetChanged();
    }

    public AdapterRefresher(IndexListAdapter adapter, ArrayList rows2) {
        this.adapter = adapter;
        this.rows = rows2;
    }
}
