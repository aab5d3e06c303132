/*
 * Replaces the adapter's rows with the given results and query, then asks the adapter to refresh;
 * the fragment posts it to the UI thread.
 */
package app.stocksearch.view;

import java.util.ArrayList;

public class ResultsUpdater implements Runnable {
    public final SearchResultAdapter adapter;
    public final ArrayList results;
    public final String query;

    public ResultsUpdater(SearchResultAdapter adapter, ArrayList results, String query) {
        this.adapter = adapter;
        this.results = results;
        this.query = query;
    }

    @Override
    public void run() {
        this.adapter.rows.clear();
        // A null or empty list leaves the adapter with no rows instead of failing.
        if (this.results != null && this.results.size() > 0) {
            this.adapter.rows.addAll(this.results);
        }
        this.adapter.query = this.query;
        this.adapter.scheduleDataRefresh();
    }
}
