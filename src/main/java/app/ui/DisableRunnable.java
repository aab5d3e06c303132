/*
 * Runnable whose run calls logoutInfo(false) on the uiNavigator of the delegate given at
 * construction.
 */
package app.ui;

import com.taltelin.mobilecore.AppDelegate;

public class DisableRunnable implements Runnable {
    public final AppDelegate connector;

    public DisableRunnable(AppDelegate ic) { connector = ic; }

    @Override // java.lang.Runnable
    public void run() {
        this.connector.uiNavigator.logoutInfo(false);
    }
}
