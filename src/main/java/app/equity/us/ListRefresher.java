/*
 * Runnable that replaces QuoteListAdapter's item codes with a given list and then asks the
 * ListView to redraw.
 */
package app.equity.us;

import java.util.ArrayList;

public class ListRefresher implements Runnable {
    public final QuoteListAdapter owner;
    public final ArrayList<String> rows;

    public ListRefresher(QuoteListAdapter quoteListAdapter, ArrayList<String> arrayList) {
        owner = quoteListAdapter;
        rows = arrayList;
    }

    @Override
    public void run() {
        // Cleared first, so a null or empty list leaves the adapter with only its header row.
        owner.items.clear();
        if (rows != null && rows.size() > 0) {
            owner.items.addAll(rows);
        }
        owner.notifyDataSetChanged();
    }
}
