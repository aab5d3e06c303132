/*
 * Resizes the trade ticket's stock data view and then asks the screen to refresh its layout.
 */
package app.trade.ticket;

import android.widget.RelativeLayout;

import app.format.StockHelper;

public class ChartResizer implements Runnable {
    public final TradeTicketFragment screen;

    public final boolean expanded;

    public ChartResizer(TradeTicketFragment screen, boolean expanded) {
        this.screen = screen;
        this.expanded = expanded;
    }

    @Override
    public void run() {
        // Nothing happens unless the view exists and the screen is a warrant or expanded is set,
        // so a non-warrant, non-expanded call does nothing.
        if (screen.views.stockDataView != null && (screen.isWarrant || expanded)) {
            if (expanded) {
                screen.views.stockDataView.isReverse = expanded;
                screen.views.stockDataView.rebuild();
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)screen.views.stockDataView.getLayoutParams();
            // Warrants get 240dp and others 150dp, converted to pixels; an expanded non-warrant,
            // for example, is reversed, rebuilt and set to 150dp.
            if (lp != null) lp.height = StockHelper.dpToPx(screen.isWarrant? 240 : 150);
            screen.scheduleLayoutRefresh(false);
        }
    }
}
