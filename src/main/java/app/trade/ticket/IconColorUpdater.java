/*
 * Sets the trade ticket's icon image and the colors of its upper and lower texts from theme keys.
 */
package app.trade.ticket;

import app.format.StockHelper;

public class IconColorUpdater implements Runnable {
    public final TradeTicketFragment detailScreen;
    
    public final int iconRes;
    
    public final int upperColor;
    
    public final int lowerColor;

    /**
     * The three ints are passed through StockHelper's theme lookups when run executes, not applied
     * to the views directly.
     */
    public IconColorUpdater(TradeTicketFragment detailScreen, int iconRes, int upperColor, int lowerColor) {
        this.detailScreen = detailScreen;
        this.iconRes = iconRes;
        this.upperColor = upperColor;
        this.lowerColor = lowerColor;
    }

    @Override
    public void run() {
        if (this.detailScreen.views.iconButton != null) {
            // getThemeResId maps iconRes to the current theme's resource; each of the three views
            // is skipped when null.
            this.detailScreen.views.iconButton.setImageResource(StockHelper.getThemeResId(this.iconRes));
        }
        if (this.detailScreen.views.upperText != null) {
            this.detailScreen.views.upperText.setTextColor(StockHelper.getThemeColor(this.upperColor));
        }
        if (this.detailScreen.views.lowerText != null) {
            this.detailScreen.views.lowerText.setTextColor(StockHelper.getThemeColor(this.lowerColor));
        }
    }
}
