package app.login.callbacks;

import app.field.Exchange;

/**
 * Passes a status text on to the {@link WatchlistFragment}.
 */
public class StatusUpdateRunnable implements Runnable {

    /**
     * Watchlist fragment that will receive the status update.
     */
    public final WatchlistFragment host;

    /**
     * Status text to pass on.
     */
    public final String text;

    /**
     * Creates a task that replays the status update.
     *
     * @param host watchlist fragment to update
     * @param text human readable status description
     */
    public StatusUpdateRunnable(WatchlistFragment host, String text) {
        this.host = host;
        this.text = text;
    }

    /**
     * Forwards the message to the {@link WatchlistFragment}.
     */
    @Override
    public void run() {
        // Passes Exchange.None with the text.
        host.onValueConfirmed(text, Exchange.None);
    }
}
