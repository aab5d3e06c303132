/*
 * Runnable that leaves quantity entry: it removes the security key input's highlight and hides the
 * numeric pad container with INVISIBLE, skipping views that are null.
 */
package app.order.confirm;

import android.view.View;

public class HighlightClearRunnable implements Runnable {
    public final RightSubTicketFragment owner;

    public HighlightClearRunnable(RightSubTicketFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.views.secKeyEdit != null) {
            owner.views.secKeyEdit.setHighlight(false);
        }
        if (owner.views.numPadContainer != null) {
            owner.views.numPadContainer.setVisibility(View.INVISIBLE);
        }
    }
}
