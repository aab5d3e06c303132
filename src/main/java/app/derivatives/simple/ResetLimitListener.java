/*
 * On click, sets the ticket's tab mode to 0 with false as the second argument and does nothing
 * else.
 */
package app.derivatives.simple;

import android.view.View;

// Event trigger of setTabMode
public class ResetLimitListener implements View.OnClickListener {
    final private DerivativesTicketFragment presenter;

    public ResetLimitListener(DerivativesTicketFragment screen) {
        this.presenter = screen;
    }

    @Override
    public void onClick(View v) {
        presenter.setTabMode(0, false);
    }
}
