/*
 * Calls the owner's onPrefsUpdated with the settings theme, read when the task runs rather than
 * when it is built.
 */
package app.ui.bottombar;

import app.config.AppSettings;

public class StatusTask implements Runnable {
    public final WorkspaceFragment owner;
    public final AppSettings settings;

    public StatusTask(WorkspaceFragment owner, AppSettings settings) {
        this.owner = owner;
        this.settings = settings;
    }

    public void run() {
        this.owner.onPrefsUpdated(this.settings.theme);
    }
}
