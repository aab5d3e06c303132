/*
 * Applies a settled pager page to the ticket; PageChangeListener posts it once the scroll offset
 * is zero. It records the page, refreshes the button state and both lists, and reloads the related
 * symbols for that page.
 */
package app.derivatives.simple;

import app.ui.BaseApplication;
import app.format.StockHelper;
import app.field.DataKey;

// Switches the shown list when the pager page changes
public class PageSelectedRunnable implements Runnable {
    final private PageChangeListener listener;
    final private int position;

    public PageSelectedRunnable(PageChangeListener handler, int position) {
        this.listener = handler;
        this.position = position;
    }

    @Override
    public void run() {
        final DerivativesTicketFragment screen = this.listener.screen;
        final int position = this.position;
        // Only pages 0 and 1 are handled; any other position leaves the screen untouched.
        if (position == 0 || position == 1) {
            screen.pageIndex = position;
            // Page 0 maps to holdings and page 1 to futures orders, and this key picks which
            // related symbols are loaded at the end.
            final DataKey dataKey = position == 0 ? DataKey.StockHoldings: DataKey.FuturesOrders;
            StockHelper.runOnUiThread(
                    new ButtonStateTask(screen),
                    BaseApplication.currentActivity);
            if (screen.detailListProvider != null) {
                screen.detailListProvider.setHeaderVisible(false);
                screen.detailListProvider.refreshList();
            }
            if (screen.simpleListProvider != null) {
                screen.simpleListProvider.setHeaderVisible(false);
                screen.simpleListProvider.refreshPositions();
            }
            screen.refreshRelatedSymbols(dataKey, screen.tradeSession);
        }
    }
}
