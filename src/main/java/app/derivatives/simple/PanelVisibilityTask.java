/*
 * Runnable that shows the simple panel when the host's tabMode is 0 and the detail panel when it
 * is 1, setting the other to GONE.
 */
package app.derivatives.simple;

import android.view.View;

public class PanelVisibilityTask implements Runnable {
    public final DerivativesTicketFragment host;
    public PanelVisibilityTask(DerivativesTicketFragment _host) {
        host = _host;
    }

    @Override
    public void run() {
        // Any other tabMode hides both panels; a fragment that is null is skipped.
        if (host.simpleFragment != null) {
            host.simpleFragment.getView().setVisibility((host.tabMode == 0) ? View.VISIBLE : View.GONE);
        }
        if (host.detailFragment != null) {
            host.detailFragment.getView().setVisibility((host.tabMode == 1) ? View.VISIBLE : View.GONE);
        }
    }
}
