package app.ui;

public class ResetRunnable implements Runnable {
    public final InfoConnector connector;

    public ResetRunnable(InfoConnector ic) { connector = ic; }

    @Override // java.lang.Runnable
    public void run() {
        // Logs out of free info, passing Boolean.FALSE.
        this.connector.networkManager.logoutFreeInfo(Boolean.FALSE);
    }
}
