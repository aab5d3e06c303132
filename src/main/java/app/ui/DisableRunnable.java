package app.ui;

public class DisableRunnable implements Runnable {
    public final InfoConnector connector;

    public DisableRunnable(InfoConnector ic) { connector = ic; }

    @Override // java.lang.Runnable
    public void run() {
        // Logs out of info with false as the only argument.
        this.connector.networkManager.logoutInfo(false);
    }
}
