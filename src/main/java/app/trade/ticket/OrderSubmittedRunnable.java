package app.trade.ticket;

/**
 * Runs after the gateway accepted an order: the entry panel stops loading and its quantity is
 * cleared for the next order, keeping the side and price.
 */
public class OrderSubmittedRunnable implements Runnable {
    public final OrderTicketFragment panel;

    public OrderSubmittedRunnable(OrderTicketFragment panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        new HideLoadingRunnable(panel).run();
        panel.fillOrderValues(panel.isBuy, panel.price1, 0L);
    }
}
