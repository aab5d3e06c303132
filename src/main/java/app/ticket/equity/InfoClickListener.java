/*
 * Click listener that calls notifyHostUpdated on the held OrderConfirmFragment for every click,
 * whatever view was clicked.
 */
package app.ticket.equity;

import android.view.View;

public class InfoClickListener implements View.OnClickListener {

    public final OrderConfirmFragment presenter;

    public InfoClickListener(OrderConfirmFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.notifyHostUpdated();
    }
}
