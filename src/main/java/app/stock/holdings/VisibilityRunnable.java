/*
 * Sets the visibility of the change view inside a portfolio row's stock name view when run, so
 * that it can be posted to another thread.
 */
package app.stock.holdings;

import app.galratix.chart.StockNameView;

public class VisibilityRunnable implements Runnable {
    public final PortfolioTableView holder;
    /**
     * This is a View visibility constant, passed unchanged to setVisibility.
     */
    public final int visibility;

    public VisibilityRunnable(PortfolioTableView holder, int visibility) {
        this.holder = holder;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        // If the name view or its change view is missing, the run does nothing.
        if (this.holder.holder.stockNameView == null) {
            return;
        }
        StockNameView nameView = this.holder.holder.stockNameView;
        if (nameView.views.changeView == null) {
            return;
        }
        nameView.views.changeView.setVisibility(this.visibility);
    }
}
