/*
 * Click listener that hands each click and its view to EquityOrderFragment.stepPrice2, together
 * with the held host fragment.
 */
package app.ticket.equity;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {

    public final EquityOrderFragment host;

    public CancelClickListener(EquityOrderFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        EquityOrderFragment.stepPrice2(host, v);
    }
}
