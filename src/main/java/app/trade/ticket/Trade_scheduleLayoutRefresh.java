package app.trade.ticket;

/**
 * Lays the trade log table out again at its current size.
 */
public class Trade_scheduleLayoutRefresh implements Runnable {
    public final TradeTicketFragment screen;

    public Trade_scheduleLayoutRefresh(TradeTicketFragment panel) {
        screen = panel;
    }

    @Override
    public void run() {
        if (screen.views.tlogTable != null) {
            screen.views.tlogTable.updateTileSize();
        }
    }
}
