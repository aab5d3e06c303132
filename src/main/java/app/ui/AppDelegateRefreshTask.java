/*
 * Runnable that calls AppDelegate.resetConnections for its owner with true, so the reset runs
 * wherever the Runnable is scheduled.
 */
package app.ui;

import com.taltelin.mobilecore.AppDelegate;

public class AppDelegateRefreshTask implements Runnable {

    public final AppDelegate delegate;

    public AppDelegateRefreshTask(AppDelegate owner) {
        this.delegate = owner;
    }

    @Override
    public void run() {
        AppDelegate.resetConnections(delegate, true);
    }
}
