/*
 * When run, calls the host's syncHorizontalScroll on the chain scroll view with the arguments 0
 * and -1.
 */
package app.derivatives.options.ui;

public class ReloadChainTask implements Runnable {
    public final OptionsFragment host;

    @Override
    public void run() {
        this.host.syncHorizontalScroll(this.host.viewHolder.chainScrollView, 0, -1);
    }

    public ReloadChainTask(OptionsFragment fragment) {
        this.host = fragment;
    }
}
