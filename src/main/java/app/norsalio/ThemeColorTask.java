/*
 * Runnable that recolors the screen's panelSnap and account panels and their labels from three
 * colors given at construction, then has each visible watchlist fragment reapply its settings.
 * Each panel gets the background color, each caption the primary text color and each value the
 * secondary one; null views are skipped.
 */
package app.norsalio;

import app.ui.ThemeKey;
import app.format.StockHelper;
import app.ui.bottombar.WatchlistFragment;

public class ThemeColorTask implements Runnable {
    public final int backgroundColor;
    public final NorsaLioCtrl screen;
    public final int secondaryTextColor;
    public final int primaryTextColor;

    public ThemeColorTask(NorsaLioCtrl norsaLioCtrl, int i, int i2, int i3) {
        this.screen = norsaLioCtrl;
        this.backgroundColor = i;
        this.primaryTextColor = i2;
        this.secondaryTextColor = i3;
    }

    @Override
    public void run() {
        WatchlistFragment fragment;
        if (this.screen.panelSnap != null) {
            this.screen.panelSnap.setBackgroundColor(this.backgroundColor);
        }
        if (this.screen.queryTimeCaption != null) {
            this.screen.queryTimeCaption.setTextColor(this.primaryTextColor);
        }
        if (this.screen.queryTimeValue != null) {
            this.screen.queryTimeValue.setTextColor(this.secondaryTextColor);
        }
        if (this.screen.delayLabel != null) {
            // The delay label ignores the passed colors and takes the current theme's caption text
            // color instead.
            this.screen.delayLabel.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
        }
        if (this.screen.panelAccountId != null) {
            this.screen.panelAccountId.setBackgroundColor(this.backgroundColor);
        }
        if (this.screen.accountIdCaption != null) {
            this.screen.accountIdCaption.setTextColor(this.primaryTextColor);
        }
        if (this.screen.accountIdValue != null) {
            this.screen.accountIdValue.setTextColor(this.secondaryTextColor);
        }
        // Null entries in visibleWorkspaces are skipped; each entry is cast to WatchlistFragment,
        // so the list must hold only that type or null.
        for (int i = 0; i < this.screen.visibleWorkspaces.size(); i++) {
            fragment = (WatchlistFragment) this.screen.visibleWorkspaces.get(i);
            if (fragment != null) {
                fragment.applySettings(1);
            }
        }
    }
}
