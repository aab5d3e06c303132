/*
 * Packages AppDelegate.resetConnections(app, true) as a Runnable; its run body matches
 * AppDelegateRestartTask and AppDelegateStartTask.
 */
package app.ui;

import com.taltelin.mobilecore.AppDelegate;

public class AppDelegateResumeTask implements Runnable {
    public final AppDelegate app;

    public AppDelegateResumeTask(AppDelegate ad) { this.app = ad; }

    @Override
    public void run() {
        AppDelegate.resetConnections(this.app, true);
    }
}
