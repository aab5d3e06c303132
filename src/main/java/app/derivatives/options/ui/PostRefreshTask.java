/*
 * Posts a ReloadChainTask to the content view, so it runs later on that view's message queue.
 */
package app.derivatives.options.ui;

public class PostRefreshTask implements Runnable {
    public final OptionsFragment host;

    @Override
    public void run() {
        host.layout.contentView.post(new ReloadChainTask(host));
    }

    public PostRefreshTask(OptionsFragment host) {
        this.host = host;
    }
}
