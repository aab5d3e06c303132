/*
 * Wraps a call to AppDelegate.resetConnections for the given delegate with false as the second
 * argument, so the call can be run later as a Runnable.
 */
package app.ui;

import com.taltelin.mobilecore.AppDelegate;

public class AppStartTask implements Runnable {
    public final AppDelegate delegate;

    public AppStartTask(AppDelegate delegate) {
        super();

        this.delegate = delegate;
    }

    @Override
    public void run() {
        AppDelegate.resetConnections(delegate, false);
    }
}
