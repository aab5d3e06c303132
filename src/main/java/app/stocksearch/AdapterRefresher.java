/*
 * Runnable that asks the held search result adapter to schedule a data refresh when run.
 */
package app.stocksearch;

public class AdapterRefresher implements Runnable {
    public final SearchResultAdapter adapter;

    @Override
    public void run() {
        adapter.scheduleDataRefresh();
    }

    public AdapterRefresher(SearchResultAdapter adapter) {
        this.adapter = adapter;
    }
}
