/*
 * Puts the stored hint text and visibility onto the host's hintLabel, doing nothing when that
 * label is null.
 */
package app.orderdetails.ui;

import android.widget.TextView;

/**
 * Sets the hint label's text and visibility.
 */
public class SetTextRunnable implements Runnable {
    public final OrderDetailsFragment host;
    public final String text;
    /**
     * One of the View visibility constants such as View.VISIBLE or View.GONE.
     */
    public final int visibility;

    public SetTextRunnable(OrderDetailsFragment fragment, String hint, int visState) {
        host = fragment;
        text = hint;
        visibility = visState;
    }

    @Override
    public void run() {
        TextView hintLabel = host.viewHolder.hintLabel;
        if (hintLabel != null) {
            hintLabel.setText(text);
            host.viewHolder.hintLabel.setVisibility(visibility);
        }
    }
}
