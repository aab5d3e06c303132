/*
 * Runnable that TLogFragment.onPopoverArgsChanged queues on the UI thread. It calls bindQuote with
 * the pending quote only when forceRefresh is set, the fragment is started and a different Quote
 * object is pending.
 */
package app.quote.detail;

public class TLogRefreshTask implements Runnable {
    // ===== Fields =====
    public final TLogFragment fragment;
    public final boolean forceRefresh;

    public TLogRefreshTask(TLogFragment fragment, boolean forceRefresh) {
        this.fragment = fragment;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void run() {
        if (forceRefresh && fragment.isStarted) {
            if (fragment.pendingQuote != fragment.quote) {
                fragment.bindQuote(fragment.pendingQuote);
            }
        }


    }
}
