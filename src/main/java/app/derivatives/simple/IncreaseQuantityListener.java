/*
 * Raises the order quantity by one, then redraws it.
 */
package app.derivatives.simple;

import android.view.View;

// Event trigger of showQuantity
public class IncreaseQuantityListener implements View.OnClickListener {
    final private DerivativesSimpleFragment screen;

    public IncreaseQuantityListener(DerivativesSimpleFragment screen) {
        this.screen = screen;
    }


    @Override
    public void onClick(View v) {
        final DerivativesSimpleFragment screen = this.screen;
        // Zero counts as valid and steps to 1, while any negative value resets to 1 instead of
        // climbing, so -3 becomes 1, not -2.
        if (screen.quantity >= 0) {
            screen.quantity += 1;
        } else {
            screen.quantity = 1;
        }
        screen.showQuantity();
    }
}
