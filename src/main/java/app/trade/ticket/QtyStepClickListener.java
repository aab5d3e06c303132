/*
 * Forwards a click to the static OrderTicketFragment.onQtyStepAdjust with the held fragment and
 * the clicked view.
 */
package app.trade.ticket;

import android.view.View;

public class QtyStepClickListener implements View.OnClickListener {
    public final OrderTicketFragment orderScreen;

    public QtyStepClickListener(OrderTicketFragment orderScreen) {
        this.orderScreen = orderScreen;
    }

    @Override
    public void onClick(View v) {
        OrderTicketFragment.onQtyStepAdjust(this.orderScreen, v);
    }
}
