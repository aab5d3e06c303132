/*
 * Runnable that writes the localized result label and count, such as "label: 12", into the result
 * count text and hides the table's empty state when results exist.
 */
package app.stocksearch;

import app.ui.StringRes;
import app.format.StockHelper;

import java.util.Locale;

public class ResultCountUpdater implements Runnable {
    public final StockSearchView searchView;
    public final int count;

    @Override
    public void run() {
        String resultString = String.format(Locale.US, "%s: %d", StockHelper.getResString(StringRes.LBL_STOCK_SEARCH_RESULT), count);

        searchView.views.resultCountLabel.setText(resultString);

        // A zero count leaves the empty-state visibility as it was rather than showing it.
        if(count > 0) {
            searchView.table.setEmptyVisible(false);
        }
    }

    public ResultCountUpdater(StockSearchView searchView, int count) {
        this.searchView = searchView;
        this.count = count;
    }
}
