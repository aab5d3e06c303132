/*
 * Calls the owner's onStatusUpdated with the settings language, read when the task runs rather
 * than when it is built.
 */
package app.ui.bottombar;

import app.config.AppSettings;

public class RefreshTask implements Runnable {
    public final WorkspaceFragment owner;
    public final AppSettings settings;

    public RefreshTask(WorkspaceFragment owner, AppSettings settings) {
        this.owner = owner;
        this.settings = settings;
    }

    public void run() {
        this.owner.onStatusUpdated(this.settings.language);
    }
}
