/*
 * Lowers the order quantity by one with a floor of one, then redraws it.
 */
package app.derivatives.simple;

import android.view.View;

// Event trigger of showQuantity
public class DecreaseQuantityListener implements View.OnClickListener {
    final private DerivativesSimpleFragment screen;

    public DecreaseQuantityListener(DerivativesSimpleFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        final DerivativesSimpleFragment screen = this.screen;
        // Quantities of 1 or below, including 0 or negative ones, reset to 1: 3 becomes 2, 1 stays
        // 1, and -4 becomes 1.
        if (screen.quantity > 1) {
            screen.quantity -= 1;
        } else {
            screen.quantity = 1;
        }
        screen.showQuantity();
    }
}
