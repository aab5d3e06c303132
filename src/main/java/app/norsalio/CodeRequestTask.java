package app.norsalio;

import app.cache.request.RequestBase;

/**
 * Sends a page's stock lookup (its filter text in the request's title) as a web request, off the
 * UI thread.
 */
public class CodeRequestTask implements Runnable {
    public final WorkspaceController controller;
    public final RequestBase request;

    public CodeRequestTask(WorkspaceController controller, RequestBase request) {
        this.controller = controller;
        this.request = request;
    }

    @Override
    public void run() {
        controller.services.network.sendWebMsg(request);
    }
}
