package app.trade.ticket;

import android.view.View;

/**
 * After a stock is bound: the order queues and their captions show only when the stock supports
 * them, and the direct buy/sell cells work only with a stock.
 */
public class StockBoundRunnable implements Runnable {
    public final TradeTicketFragment screen;

    public StockBoundRunnable(TradeTicketFragment panel) {
        screen = panel;
    }

    @Override
    public void run() {
        int queueVisibility = screen.queueEnabled ? View.VISIBLE : View.GONE;
        if (screen.views.bidQueue != null) screen.views.bidQueue.setVisibility(queueVisibility);
        if (screen.views.askQueue != null) screen.views.askQueue.setVisibility(queueVisibility);
        if (screen.views.queueBuyCaption != null) screen.views.queueBuyCaption.setVisibility(queueVisibility);
        if (screen.views.queueSellCaption != null) screen.views.queueSellCaption.setVisibility(queueVisibility);
        boolean bound = screen.stockInfo != null;
        if (screen.views.directBuyView != null) screen.views.directBuyView.setEnabled(bound);
        if (screen.views.directSellView != null) screen.views.directSellView.setEnabled(bound);
    }
}
