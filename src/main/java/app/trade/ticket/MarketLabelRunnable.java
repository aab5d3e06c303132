/*
 * Puts the text captured at construction onto the ticket's market label when run, doing nothing if
 * that label view is absent.
 */
package app.trade.ticket;

/**
 * Shows the bound stock's market name.
 */
public class MarketLabelRunnable implements Runnable {
    public final TradeTicketFragment screen;
    public final String text;

    public MarketLabelRunnable(TradeTicketFragment panel, String text) {
        screen = panel;
        this.text = text;
    }

    @Override
    public void run() {
        if (screen.views.marketLabel != null) {
            screen.views.marketLabel.setText(text);
        }
    }
}
