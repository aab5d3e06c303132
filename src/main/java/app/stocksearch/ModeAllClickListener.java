/*
 * Click handler for the all tab: sets mode 0, which TabColorUpdater maps to the all tab, then
 * refreshes adapter colors and commits the search.
 */
package app.stocksearch;

import android.view.View;

public class ModeAllClickListener implements View.OnClickListener {
    public final StockSearchView searchView;

    @Override
    public void onClick(View view) {

        searchView.mode = 0;
        searchView.refreshAdapterColors();
        searchView.commitSearch();
    }

    public ModeAllClickListener(StockSearchView searchView) {
        this.searchView = searchView;
    }
}
