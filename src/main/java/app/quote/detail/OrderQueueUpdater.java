/*
 * Keeps a queue view, a row count and a market type; when run, it sets up the bid and ask queue
 * views the same way, except that isBidSide is set differently, and then rebuilds the rows of
 * each.
 */
package app.quote.detail;

import app.galratix.chart.MarketType;

import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

/**
 * Pushes the index and market type to the bid and ask queue views and updates them.
 */
public class OrderQueueUpdater implements Runnable{

    public final OrderQueueView queueView;
    public final int index;

    public final MarketType data;

    public OrderQueueUpdater(final OrderQueueView qv, final int idx,  final MarketType ty) {
        this.queueView = qv;
        this.index = idx;
        this.data = ty;
    }

    @Override
    public void run() {
        UCOrderQueueView bidView = this.queueView.bidQueueView;
        if (bidView != null) {
            // The index given at construction becomes the row count on both sides.
            bidView.rowCount = this.index;
            bidView.isBidSide = true;
            // The fields are set before buildRows so that the rebuild uses the new count, side and
            // layout mode.
            bidView.pendingUpdate = true;
            bidView.layoutMode = this.data;
            bidView.buildRows();
        }
        // The ask view is handled on its own, so a missing bid view does not stop it.
        UCOrderQueueView askView = this.queueView.askQueueView;
        if (askView != null) {
            askView.rowCount = this.index;
            askView.isBidSide = false;
            askView.pendingUpdate = true;
            askView.layoutMode = this.data;
            askView.buildRows();
        }
    }
}
