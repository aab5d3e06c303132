/*
 * Confirm action of the close-position dialog, sending the order that was sized when the dialog
 * opened.
 */
package app.derivatives.simple;

import android.view.View;

// Event trigger of sendAmendRequest
public class ConfirmOrderListener implements View.OnClickListener {
    final private DerivativesSimpleFragment screen;
    final private boolean buy;
    final private double amount;
    final private long quantity;

    public ConfirmOrderListener(DerivativesSimpleFragment screen, boolean buy, double price, long quantity) {
        this.screen = screen;
        this.buy = buy;
        this.amount = price;
        this.quantity = quantity;
    }
    @Override
    public void onClick(View v) {
        // Side and quantity are fixed at construction, so changing the screen's quantity after the
        // dialog opened does not alter this order.
        screen.sendAmendRequest(this.buy, this.quantity);
    }
}
