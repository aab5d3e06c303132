/*
 * Applies current theme resources to the info bar: the bottom area's background and the images of
 * the order book, stock hold, layout and settings buttons. Each view is null-checked on its own,
 * so a missing view is skipped and the rest are still styled.
 */
package app.ui.bottombar;

import app.ui.ThemeKey;
import app.format.StockHelper;

public class InfoBarStyler implements Runnable {
    public final BottomAreaFragment owner;

    public InfoBarStyler(BottomAreaFragment context) {
        this.owner = context;
    }

    @Override
    public void run() {
        // Each key is resolved through StockHelper.getThemeResId when this runs, so a theme change
        // appears on the next run.
        if(this.owner.bottomArea != null)
            this.owner.bottomArea.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_INFOBAR));

        // InfoBar button state
        if(this.owner.orderBookButton != null)
            this.owner.orderBookButton.setImageResource(StockHelper.getThemeResId(ThemeKey.DRAW_INFOBAR_BTN_ORDERBOOK));
        if(this.owner.stockHoldButton != null)
            this.owner.stockHoldButton.setImageResource(StockHelper.getThemeResId(ThemeKey.DRAW_INFOBAR_BTN_STOCKHOLD));
        if(this.owner.layoutButton != null)
            this.owner.layoutButton.setImageResource(StockHelper.getThemeResId(ThemeKey.DRAW_INFOBAR_BTN_LAYOUT));
        if(this.owner.settingsButton != null)
            this.owner.settingsButton.setImageResource(StockHelper.getThemeResId(ThemeKey.DRAW_INFOBAR_BTN_SETTING));
    }
}
