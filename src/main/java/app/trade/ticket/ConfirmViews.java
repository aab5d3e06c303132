/*
 * Holds the confirm page's views; onCreateView fills the confirm button, which starts null.
 */
package app.trade.ticket;

import android.widget.Button;

public final class ConfirmViews {

    public Button confirmButton = null;

    public ConfirmViews(TicketConfirmFragment panel, OrderButtonClickListener confirmBtnListener) {
    }

}
