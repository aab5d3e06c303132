package app.trade.ticket;

import android.view.View;

/**
 * Forwards each click to the shared quantity step handler, passing the clicked view.
 */
public class OrderScreenClickListener5 implements View.OnClickListener {
    public final OrderTicketFragment orderScreen;

    public OrderScreenClickListener5(OrderTicketFragment orderScreen) {
        this.orderScreen = orderScreen;
    }

    @Override
    public void onClick(View v) {
        OrderTicketFragment.onQtyStepAdjust(this.orderScreen, v);
    }
}
