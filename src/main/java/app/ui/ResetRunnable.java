/*
 * Runnable that calls logoutFreeInfo with Boolean.FALSE on the delegate's uiNavigator; compare
 * DisableRunnable, which calls logoutInfo(false).
 */
package app.ui;

import com.taltelin.mobilecore.AppDelegate;

public class ResetRunnable implements Runnable {
    public final AppDelegate connector;

    public ResetRunnable(AppDelegate ic) { connector = ic; }

    @Override // java.lang.Runnable
    public void run() {
        this.connector.uiNavigator.logoutFreeInfo(Boolean.FALSE);
    }
}
