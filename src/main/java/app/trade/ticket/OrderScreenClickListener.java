package app.trade.ticket;

import android.view.View;

/**
 * Forwards each click to the shared three-step price handler, passing the clicked view.
 */
public class OrderScreenClickListener implements View.OnClickListener {
    public final OrderTicketFragment orderScreen;

    public OrderScreenClickListener(OrderTicketFragment orderScreen) {
        this.orderScreen = orderScreen;
    }

    @Override
    public void onClick(View v) {
        OrderTicketFragment.onPrice3StepAdjust(this.orderScreen, v);
    }
}
