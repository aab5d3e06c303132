/*
 * Confirm action of the reverse-position dialog, sending the order that was sized when the dialog
 * opened.
 */
package app.derivatives.simple;

import android.view.View;

// Event trigger of sendAmendRequest
public class OrderConfirmListener implements View.OnClickListener {
    final private DerivativesSimpleFragment screen;
    final private boolean buy;
    final private double amount;
    final private long quantity;

    public OrderConfirmListener(DerivativesSimpleFragment screen, boolean buy, double price, long quantity) {
        this.screen = screen;
        this.buy = buy;
        this.amount = price;
        this.quantity = quantity;
    }

    @Override
    public void onClick(View v) {
        // Uses the side and doubled quantity captured at construction, not the screen's current
        // quantity.
        screen.sendAmendRequest(this.buy, this.quantity);
    }
}
