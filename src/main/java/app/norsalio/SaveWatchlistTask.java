package app.norsalio;

import app.cache.request.RequestBase;
import app.trade.cache.FixMessage;

/**
 * Saves a watchlist on the trade gateway: sends the message off the UI thread.
 */
public class SaveWatchlistTask implements Runnable {
    public final WorkspaceController controller;
    public final FixMessage message;
    public final RequestBase request;

    public SaveWatchlistTask(WorkspaceController controller, FixMessage message, RequestBase request) {
        this.controller = controller;
        this.message = message;
        this.request = request;
    }

    @Override
    public void run() {
        controller.services.network.sendG2Request(message, request);
    }
}
