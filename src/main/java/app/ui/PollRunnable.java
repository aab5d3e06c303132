package app.ui;

/**
 * Runnable that asks the connector to retry its connection.
 */
public class PollRunnable implements Runnable {
    public final InfoConnector connector;

    @Override // java.lang.Runnable
    public void run() {
        this.connector.retryConnect();
    }

    public PollRunnable(InfoConnector ic) { connector = ic; }
}
