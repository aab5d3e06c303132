package app.norsalio;

import app.cache.request.RequestBase;

/**
 * Sends a page's list or code request on the info stream, off the UI thread.
 */
public class ListRequestTask implements Runnable {
    public final WorkspaceController controller;
    public final RequestBase request;

    public ListRequestTask(WorkspaceController controller, RequestBase request) {
        this.controller = controller;
        this.request = request;
    }

    @Override
    public void run() {
        controller.sendRequest(null, request);
    }
}
