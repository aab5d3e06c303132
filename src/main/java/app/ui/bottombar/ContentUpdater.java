/*
 * When run, reads the theme from the captured AppSettings and passes it to the controller's
 * onStatusChanged.
 */
package app.ui.bottombar;

import app.config.AppSettings;

public class ContentUpdater implements Runnable {
    public final AppSettings data;
    public final LoginFragment controller;
    public ContentUpdater(LoginFragment controller, AppSettings data) {
        this.controller = controller;
        this.data = data;
    }
    @Override
    public void run() {
        controller.onStatusChanged(data.theme);
    }
}
