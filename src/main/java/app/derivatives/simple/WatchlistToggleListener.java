/*
 * Toggles the ticket's current symbol in its watchlist: it removes the symbol if present,
 * otherwise adds it while under a capacity limit. The list is saved after either change and the
 * watch button is refreshed. With no watcher or no symbol code, it only shows a missing-symbol
 * message.
 */
package app.derivatives.simple;

import android.view.View;

import app.compat.StringUtils;
import app.config.loader.MessageDialogs;
import app.format.StockHelper;
import app.trade.sync.PermissionManager;
import app.ui.StringRes;

// Adds the current symbol to the watchlist or removes it
public class WatchlistToggleListener implements View.OnClickListener {
    final private DerivativesTicketFragment presenter;

    public WatchlistToggleListener(DerivativesTicketFragment screen) {
        this.presenter = screen;
    }

    @Override
    public void onClick(View v) {
        final DerivativesTicketFragment screen = this.presenter;
        if (screen.profileWatcher != null && screen.currentSymbol != null &&
            !StringUtils.isEmpty(screen.currentSymbol.code)) {

            final String symbol = screen.currentSymbol.code;
            // Removal and addition each save right away, so the list is never left changed but
            // unsaved.
            if (screen.profileWatcher.containsSymbol(symbol, false)) {
                // remove from watchlist
                screen.profileWatcher.removeSymbol(symbol, false);
                screen.saveWatchlist(screen.profileWatcher, false);
            } else {
                // add to watchlist
                if (screen.profileWatcher != null && !StringUtils.isEmpty(symbol)) {
                    final int size = screen.profileWatcher.symbols.size();
                    // watchlist capacity depends on the current mode
                    if (size >= (PermissionManager.getInstance().getQuoteMode().ordinal() != 1 ? 20 : 40)) {
                        // limit reached, show error
                        MessageDialogs.showMessageSimple(
                                StockHelper.getResString(StringRes.MSG_WL_DERIVATIVES_FULL));
                    } else {
                        // limit not reached, add
                        screen.profileWatcher.addSymbol(symbol, false, false);
                        screen.saveWatchlist(screen.profileWatcher, false);
                    }
                }
            }
            // Runs on every path that has a symbol, including a full list, so the button matches
            // the list even when nothing changed.
            screen.updateWatchButton();
        } else {
            MessageDialogs.showMessage(
                    StockHelper.getResString(StringRes.MSG_MISSING_SYMBOL),
                    null);
        }
    }
}
