/*
 * Calls the owner's onLanguageChanged with the settings language, read when the task runs rather
 * than when it is built.
 */
package app.ui.bottombar;

import app.config.AppSettings;

public class ShowTask implements Runnable {
    public final WatchlistFragment owner;
    public final AppSettings settings;

    public ShowTask(WatchlistFragment owner, AppSettings settings) {
        this.owner = owner;
        this.settings = settings;
    }

    @Override
    public void run() {
        this.owner.onLanguageChanged(this.settings.language);
    }
}
