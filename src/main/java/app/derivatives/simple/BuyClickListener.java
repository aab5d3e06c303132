/*
 * Sends a buy of the screen's current quantity at once, with no confirmation dialog.
 */
package app.derivatives.simple;

import android.view.View;

// Event trigger of sendAmendRequest
public class BuyClickListener implements View.OnClickListener {
    final private DerivativesSimpleFragment screen;

    public BuyClickListener(DerivativesSimpleFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        final DerivativesSimpleFragment screen = this.screen;
        if (screen.model != null) {
            // The buy-side price only gates the order and is not passed on; a NaN, zero or
            // negative price blocks the request.
            final double price = screen.getPrice(true);
            if (!Double.isNaN(price) && price > 0) {
                screen.sendAmendRequest(true, screen.quantity);
            }
        }
    }
}
