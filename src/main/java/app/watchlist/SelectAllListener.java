/*
 * Toggles the selection of every visible symbol. If not all of them are selected, it selects them
 * all; otherwise it clears the selection. It then updates the button caption and reloads the
 * table.
 */
package app.watchlist;

import android.view.View;

import app.field.Exchange;
import app.field.QuoteDelayMode;
import app.format.StockHelper;
import app.ui.StringRes;

import java.util.ArrayList;

public class SelectAllListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        boolean should_select = false;
        // The locks are taken selection first, then the visible list; other code that takes both
        // should use the same order to avoid deadlock.
        synchronized (host.selectedSymbols) {
            synchronized (host.visibleSymbols) {
                // The test compares counts only. With 3 visible and 3 selected, the selection is
                // cleared; with 3 visible and 2 selected, all 3 are selected.
                should_select = host.selectedSymbols.size() != host.visibleSymbols.size();
                host.selectedSymbols.clear();
                if (should_select) {
                    for (String symbol : (ArrayList<String>) host.visibleSymbols) {
                        // Each symbol is stored in its forced-realtime form, so the selection
                        // holds that form rather than the raw visible symbol.
                        symbol = StockHelper.formatSymbol(symbol, Exchange.None, QuoteDelayMode.ForceRT);
                        host.selectedSymbols.add(symbol);
                    }
                }
            }
        }

        if (host.views.selectAllButton != null) {
            // After selecting, the button offers deselect; after clearing, it offers select.
            host.views.selectAllButton.setText(StockHelper.getResString(
                    should_select ? StringRes.BTN_DESELECT_All : StringRes.BTN_SELECT_All));
        }

        if (host.views.tableView != null) {
            host.views.tableView.notifyAdapterChanged();
        }
    }

    public final WatchlistFragment host;

    public SelectAllListener(WatchlistFragment host) {
        this.host = host;
    }
}
