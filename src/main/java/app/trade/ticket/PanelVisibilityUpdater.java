/*
 * Shows or removes the trade ticket's panel view and its button together from one flag.
 */
package app.trade.ticket;

import android.view.View;

public class PanelVisibilityUpdater implements Runnable {
    public final TradeTicketFragment detailScreen;

    public final boolean visible;

    public PanelVisibilityUpdater(TradeTicketFragment detailScreen, boolean visible) {
        this.detailScreen = detailScreen;
        this.visible = visible;
    }

    @Override
    public void run() {
        // Both use GONE when hidden, so neither keeps its layout space; a null view is skipped
        // without affecting the other.
        if (this.detailScreen.views.panelView != null) this.detailScreen.views.panelView.setVisibility(this.visible? View.VISIBLE : View.GONE);
        if (this.detailScreen.views.panelButton != null) this.detailScreen.views.panelButton.setVisibility(this.visible? View.VISIBLE : View.GONE);
    }
}
