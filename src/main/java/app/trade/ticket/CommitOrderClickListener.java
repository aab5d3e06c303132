/*
 * Forwards a click to OrderTicketFragment.commitOrderEntry, passing the held fragment and the
 * clicked view.
 */
package app.trade.ticket;

import android.view.View;

public class CommitOrderClickListener implements View.OnClickListener {
    public final OrderTicketFragment orderScreen;

    public CommitOrderClickListener(OrderTicketFragment orderScreen) {
        this.orderScreen = orderScreen;
    }

    @Override
    public void onClick(View v) {
        OrderTicketFragment.commitOrderEntry(this.orderScreen, v);
    }
}
