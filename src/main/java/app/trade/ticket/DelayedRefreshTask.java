/*
 * Runnable that flips the ticket's buy/sell side, redraws the side buttons, then re-applies quote
 * input for the new side.
 */
package app.trade.ticket;

public class DelayedRefreshTask implements Runnable {

    public final TradeTicketFragment panel;

    public DelayedRefreshTask(TradeTicketFragment panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        this.panel.buySide = !this.panel.buySide;
        this.panel.refreshSideButtons();

        // Skipped when no order entry is attached.
        if (this.panel.orderEntry != null) {
            this.panel.orderEntry.applyQuoteInput(
                    this.panel.buySide, Double.NaN, Long.MIN_VALUE, null
            );
        }
    }

}
