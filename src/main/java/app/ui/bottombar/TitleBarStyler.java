/*
 * Applies theme colors and drawables to a workspace page. The primary container's background color
 * depends on the display mode, and the left, center and right title parts each get their own
 * drawable. Nothing happens without a layout, and each part is null-checked on its own.
 */
package app.ui.bottombar;

import app.ui.ThemeKey;
import app.field.PanelLayout;
import app.format.StockHelper;

public class TitleBarStyler implements Runnable {
    public final WatchlistFragment owner;

    public TitleBarStyler(WatchlistFragment context) {
        this.owner = context;
    }

    @Override
    public void run() {
        if(this.owner.layout == null) return;

        if(this.owner.layout.primaryContainer != null) {
            // Popover mode uses the overlay background color; every other mode uses the workspace
            // view color.
            final int themeKey = (this.owner.displayMode.equals(PanelLayout.Popover))
                ? ThemeKey.BGCOLOR_OVERLAY
                : ThemeKey.BGCOLOR_VIEW_WS;
            this.owner.layout.primaryContainer.setBackgroundColor(StockHelper.getThemeColor(themeKey));
        }

        // Title bar background
        if(this.owner.layout.leftTitle != null)
            this.owner.layout.leftTitle.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_WS_TITLE_LEFT));
        if(this.owner.layout.centerTitle != null)
            this.owner.layout.centerTitle.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_WS_TITLE_CENTER));
        if(this.owner.layout.rightTitle != null)
            this.owner.layout.rightTitle.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_WS_TITLE_RIGHT));
    }
}
