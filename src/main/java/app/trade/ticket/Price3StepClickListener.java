/*
 * Forwards a click to the static OrderTicketFragment.onPrice3StepAdjust, passing the held fragment
 * and the clicked view.
 */
package app.trade.ticket;

import android.view.View;

public class Price3StepClickListener implements View.OnClickListener {
    public final OrderTicketFragment orderScreen;

    public Price3StepClickListener(OrderTicketFragment orderScreen) {
        this.orderScreen = orderScreen;
    }

    @Override
    public void onClick(View v) {
        OrderTicketFragment.onPrice3StepAdjust(this.orderScreen, v);
    }
}
