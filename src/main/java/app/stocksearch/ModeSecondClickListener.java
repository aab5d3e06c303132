/*
 * Click handler for the second tab: sets mode 1, which TabColorUpdater maps to the second tab,
 * then refreshes adapter colors and commits the search.
 */
package app.stocksearch;

import android.view.View;

public class ModeSecondClickListener implements View.OnClickListener {
    public final StockSearchView searchView;

    @Override
    public void onClick(View view) {

        searchView.mode = 1;
        searchView.refreshAdapterColors();
        searchView.commitSearch();
    }

    public ModeSecondClickListener(StockSearchView searchView) {
        this.searchView = searchView;
    }
}
