/*
 * Runnable form of AppDelegate.resetConnections(app, true), for the delegate passed to the
 * constructor.
 */
package app.ui;

import com.taltelin.mobilecore.AppDelegate;

public class AppDelegateStartTask implements Runnable {
    public final AppDelegate app;

    public AppDelegateStartTask(AppDelegate ad) { app = ad; }

    @Override
    public void run() {
        AppDelegate.resetConnections(this.app, true);
    }
}
