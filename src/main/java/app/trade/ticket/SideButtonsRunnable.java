package app.trade.ticket;

import app.format.StockHelper;

/**
 * Draws the Buy/Sell switch for the current side: its background, and the Buy and Sell texts
 * in the active or dimmed colour.
 */
public class SideButtonsRunnable implements Runnable {
    public final TradeTicketFragment screen;
    public final int switchDrawable;
    public final int buyColor;
    public final int sellColor;

    public SideButtonsRunnable(TradeTicketFragment panel, int switchDrawable, int buyColor, int sellColor) {
        screen = panel;
        this.switchDrawable = switchDrawable;
        this.buyColor = buyColor;
        this.sellColor = sellColor;
    }

    @Override
    public void run() {
        if (screen.views.buySellButton != null) {
            screen.views.buySellButton.setBackgroundResource(StockHelper.getThemeResId(switchDrawable));
        }
        if (screen.views.buyText != null) screen.views.buyText.setTextColor(StockHelper.getThemeColor(buyColor));
        if (screen.views.sellText != null) screen.views.sellText.setTextColor(StockHelper.getThemeColor(sellColor));
    }
}
