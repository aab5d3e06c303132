package app.ui;

import com.taltelin.mobilecore.AppDelegate;

/**
 * Logs the user out when the trade login failed while info came up: the same path as the user's
 * own logout.
 */
public class ForceLogoutTask implements Runnable {
    public final AppDelegate app;

    public ForceLogoutTask(AppDelegate app) {
        this.app = app;
    }

    @Override
    public void run() {
        this.app.onAppStart();
    }
}
