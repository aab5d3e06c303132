/*
 * Runnable that switches between two price labels on the host. When visible is true it shows
 * lblValSpecialPrice1 and hides lblValPrice1, and when false it does the reverse, so one label is
 * shown at a time when both exist. Hidden labels use GONE and give up their layout space, and a
 * null label is skipped.
 */
package app.ticket.equity;

import android.view.View;

public class ToggleTextVisibilityTask implements Runnable {
    public final EquityOrderFragment host;
    public final boolean visible;

    // == Runnable ==

    @Override
    public void run() {
        if (host.views.lblValSpecialPrice1 != null) {
            host.views.lblValSpecialPrice1.setVisibility(visible ?
                    View.VISIBLE : View.GONE);
        }
        if (host.views.lblValPrice1 != null) {
            host.views.lblValPrice1.setVisibility(visible ?
                    View.GONE : View.VISIBLE);
        }
    }

    // ** constructor **

    public ToggleTextVisibilityTask(EquityOrderFragment host, boolean visible) {
        this.host = host;
        this.visible = visible;
    }
}
