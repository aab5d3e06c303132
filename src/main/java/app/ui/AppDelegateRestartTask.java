/*
 * Runs AppDelegate.resetConnections(app, true) for the delegate given at construction, packaged as
 * a Runnable.
 */
package app.ui;

import com.taltelin.mobilecore.AppDelegate;

public class AppDelegateRestartTask implements Runnable {
    public final AppDelegate app;

    public AppDelegateRestartTask(AppDelegate ad) { this.app = ad; }

    @Override
    public void run() {
        AppDelegate.resetConnections(this.app, true);
    }
}
