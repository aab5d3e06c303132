package app.ui;

import com.taltelin.mobilecore.AppDelegate;

/**
 * After the user logs out and the session is cleared, opens the streams again for the logged-out
 * state.
 */
public class LogoutTask implements Runnable {
    public final AppDelegate app;

    public LogoutTask(AppDelegate app) {
        this.app = app;
    }

    @Override
    public void run() {
        AppDelegate.resetConnections(this.app, true);
    }
}
