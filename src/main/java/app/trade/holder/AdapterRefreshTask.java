/*
 * Runnable that replaces the adapter's whole item list with the given rows and then redraws the
 * list.
 */
package app.trade.holder;

import java.util.ArrayList;

public class AdapterRefreshTask implements Runnable {
    public final TradeBookAdapter adapter;
    public final ArrayList rows;
    @Override
    public void run() {
            // Clearing first means a null or empty rows leaves the adapter with no items instead
            // of stale ones.
            adapter.items.clear();
            if (rows != null && rows.size() > 0) {
                adapter.items.addAll(rows);
            }
            adapter.notifyDataSetChanged();
    }

    public AdapterRefreshTask(TradeBookAdapter adapter, ArrayList rows) {
        this.adapter = adapter;
        this.rows = rows;
    }
}
