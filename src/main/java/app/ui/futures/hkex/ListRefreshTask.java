/*
 * Runnable that replaces the adapter's contracts with a given list and then tells the adapter its
 * data changed.
 */
package app.ui.futures.hkex;

import java.util.ArrayList;

public class ListRefreshTask implements Runnable {
    public final HkexListAdapter adapter;
    public final ArrayList items;

    public ListRefreshTask(HkexListAdapter hkexListAdapter, ArrayList arrayList) {
        this.adapter = hkexListAdapter;
        this.items = arrayList;
    }

    @Override
    public void run() {
        // Rows are cleared first, so a null or empty list leaves only the header in the list.
        this.adapter.rows.clear();
        ArrayList arrayList = this.items;
        if (arrayList != null && arrayList.size() > 0) {
            this.adapter.rows.addAll(this.items);
        }
        this.adapter.notifyDataSetChanged();
    }
}
