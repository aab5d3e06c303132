/*
 * Runs the owner's onThemeChanged with the current settings theme while ColorHelper.animateColors
 * is false, then sets it back to true, so that theme change is applied without animated colors.
 */
package app.ui.bottombar;

import app.config.AppSettings;
import app.format.ColorHelper;

public class LanguageTask implements Runnable {
    public final WatchlistFragment owner;
    public final AppSettings settings;

    public LanguageTask(WatchlistFragment owner, AppSettings settings) {
        this.owner = owner;
        this.settings = settings;
    }

    @Override
    public void run() {
        ColorHelper.animateColors = false;
        this.owner.onThemeChanged(this.settings.theme);
        ColorHelper.animateColors = true;
    }
}
