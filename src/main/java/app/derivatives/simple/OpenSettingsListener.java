/*
 * On click, hands control to the ticket's resetTab with no arguments and does no other work.
 */
package app.derivatives.simple;

import android.view.View;

// Event trigger of resetTab
public class OpenSettingsListener implements View.OnClickListener {
    final private DerivativesTicketFragment presenter;

    public OpenSettingsListener(DerivativesTicketFragment screen) {
        this.presenter = screen;
    }

    @Override
    public void onClick(View v) {
        presenter.resetTab();
    }
}
