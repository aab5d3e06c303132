package app.trade.ticket;

import android.view.View;

/**
 * While busy (submitting, or a derivatives symbol) the symbol can't be changed; the preset button
 * is shown on phones only.
 */
public class ActionButtonsRunnable implements Runnable {
    public final TradeTicketFragment screen;
    public final boolean busy;
    public final boolean isPhone;

    public ActionButtonsRunnable(TradeTicketFragment panel, boolean busy, boolean isPhone) {
        screen = panel;
        this.busy = busy;
        this.isPhone = isPhone;
    }

    @Override
    public void run() {
        if (screen.views.symbolInput != null) screen.views.symbolInput.setEnabled(!busy);
        if (screen.views.stockSearchButton != null) screen.views.stockSearchButton.setEnabled(!busy);
        if (screen.views.buySellButton != null) screen.views.buySellButton.setEnabled(!screen.submitting);
        if (screen.views.presetButton != null) {
            screen.views.presetButton.setVisibility(isPhone ? View.VISIBLE : View.GONE);
            screen.views.presetButton.setEnabled(!busy);
        }
    }
}
