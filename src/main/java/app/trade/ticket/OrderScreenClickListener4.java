package app.trade.ticket;

import android.view.View;

/**
 * Forwards each click to the order entry commit handler, passing the clicked view.
 */
public class OrderScreenClickListener4 implements View.OnClickListener {
    public final OrderTicketFragment orderScreen;

    public OrderScreenClickListener4(OrderTicketFragment orderScreen) {
        this.orderScreen = orderScreen;
    }

    @Override
    public void onClick(View v) {
        OrderTicketFragment.commitOrderEntry(this.orderScreen, v);
    }
}
