/*
 * Click handler for the third tab: sets mode 2, which TabColorUpdater maps to the third tab, then
 * refreshes adapter colors and commits the search.
 */
package app.stocksearch;

import android.view.View;

public class ModeThirdClickListener implements View.OnClickListener {
    public final StockSearchView searchView;

    @Override
    public void onClick(View view) {

        searchView.mode = 2;
        searchView.refreshAdapterColors();
        searchView.commitSearch();
    }

    public ModeThirdClickListener(StockSearchView searchView) {
        this.searchView = searchView;
    }
}
