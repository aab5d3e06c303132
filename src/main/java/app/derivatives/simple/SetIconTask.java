/*
 * Runnable that puts the given image resource on the host's refresh button, doing nothing while
 * that button is null.
 */
package app.derivatives.simple;

import android.widget.ImageButton;

public class SetIconTask implements Runnable {
    public final DerivativesTicketFragment host;
    public final int iconRes;

    public SetIconTask(DerivativesTicketFragment _host, int _resID) {
        this.host = _host;
        this.iconRes = _resID;
    }

    @Override
    public void run() {
        ImageButton button = this.host.viewHolder.refreshButton;
        if (button != null) {
            button.setImageResource(this.iconRes);
        }
    }
}
