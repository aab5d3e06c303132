/*
 * Shows or hides the quote panel's containers by product kind and mode. An index swaps the chart
 * container for the tab container. Compact mode hides the Mth container, divider and rowPanel8 for
 * an index. A table resize is then scheduled.
 */
package app.detail.panel;

import android.view.View;

public class VisibilityUpdateRunnable implements Runnable {
    public final QuoteVNView panel;

    public VisibilityUpdateRunnable(QuoteVNView panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        boolean enableStockData = true;
        // Only a plain stock in compact mode hides the stock data view; any index, warrant or
        // futures, or any non-compact panel, keeps it.
        if(panel.compactMode && !panel.isIndex && !panel.isWarrant && !panel.isFutures) {
            enableStockData = false;
        }
        if(panel.views.chartContainer != null) {
            panel.views.chartContainer.setVisibility(panel.isIndex ? View.GONE : View.VISIBLE);
        }
        if(panel.views.tabContainer != null) {
            panel.views.tabContainer.setVisibility(panel.isIndex ? View.VISIBLE : View.GONE);
        }
        if(panel.views.mthContainer != null) {
            panel.views.mthContainer.setVisibility((panel.compactMode && panel.isIndex) ? View.GONE : View.VISIBLE);
        }
        if(panel.views.dividerView != null) {
            panel.views.dividerView.setVisibility((panel.compactMode && panel.isIndex) ? View.GONE : View.VISIBLE);
        }
        if(panel.views.rowPanel8 != null) {
            panel.views.rowPanel8.setVisibility((panel.compactMode && panel.isIndex) ? View.GONE : View.VISIBLE);
        }
        if(panel.views.stockDataView != null) {
            panel.views.stockDataView.setVisibility(enableStockData ? View.VISIBLE : View.GONE);
        }
        if(panel.views.tLogTable != null) {
            // The resize is posted through tLogTable with a 100 ms delay, so it runs only after
            // this method has finished its visibility changes.
            panel.views.tLogTable.postDelayed(new ResizeTableTask(panel), 100L);
        }
    }
}
