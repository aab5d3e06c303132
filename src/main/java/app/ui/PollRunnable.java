/*
 * Runnable that asks the delegate given at construction to retryConnect each time it runs.
 */
package app.ui;

import com.taltelin.mobilecore.AppDelegate;

public class PollRunnable implements Runnable {
    public final AppDelegate connector;

    @Override // java.lang.Runnable
    public void run() {
        this.connector.retryConnect();
    }

    public PollRunnable(AppDelegate ic) { connector = ic; }
}
