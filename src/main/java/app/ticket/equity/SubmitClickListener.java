/*
 * On click, if the presenter has an owner callback, shows the presenter's overlay first and then
 * reports the buy side to that owner; with no owner the click does nothing.
 */
package app.ticket.equity;

import android.view.View;

public class SubmitClickListener implements View.OnClickListener {

    public final OrderConfirmFragment presenter;

    public SubmitClickListener(OrderConfirmFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        if (presenter.owner != null) {
            presenter.setOverlayVisible(true);
            presenter.owner.onSideSelected(presenter, true);
        }
    }
}
