package app.stock.holdings;

import app.galratix.chart.StockNameView;

/**
 * Sets the visibility of the name label, where the visibility is one of the View constants.
 */
public class VisibilityRunnable implements Runnable {
    public final PortfolioTableView holder;
    public final int visibility;

    public VisibilityRunnable(PortfolioTableView holder, int visibility) {
        this.holder = holder;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        // Either the name view or its label may be missing, and then nothing changes.
        if (this.holder.holder.nameView == null) {
            return;
        }
        StockNameView nameView = this.holder.holder.nameView;
        if (nameView.views.label == null) {
            return;
        }
        nameView.views.label.setVisibility(this.visibility);
    }
}
