/*
 * Clears the ticket's current symbol and then refreshes its child views.
 */
package app.derivatives.simple;

import android.view.View;

// Clears the current symbol and refreshes the screen
public class ClearAndRefreshListener implements View.OnClickListener {
    final private DerivativesTicketFragment presenter;

    public ClearAndRefreshListener(final DerivativesTicketFragment screen) {
        this.presenter = screen;
    }

    @Override
    public void onClick(View v) {
        // The symbol is cleared first so the refresh below sees no symbol.
        presenter.setCurrentSymbol(null);
        presenter.refreshChildren();
    }
}
