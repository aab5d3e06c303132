/*
 * Click listener that hands each click to EquityOrderFragment.stepPrice2 with its host, the same
 * call CancelClickListener makes.
 */
package app.ticket.equity;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {

    public final EquityOrderFragment host;

    public ConfirmClickListener(EquityOrderFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        EquityOrderFragment.stepPrice2(host, v);
    }
}
