/*
 * Enables the order ticket's submit button only while the linked record's total is positive, as a
 * Runnable applied to the fragment's views.
 */
package app.trade.ticket;

import app.model2.record.DoubleRecord;

public class ButtonEnabler implements Runnable {
    public final OrderTicketFragment orderScreen;
    
    public final DoubleRecord item;

    public ButtonEnabler(OrderTicketFragment orderScreen, DoubleRecord item) {
        this.orderScreen = orderScreen;
        this.item = item;
    }
    
    @Override
    public void run() {
        // A total of zero or below disables the button, and a missing button is skipped.
        if (this.orderScreen.views.submitButton != null) this.orderScreen.views.submitButton.setEnabled(this.item.total > 0L);
    }
}
