/*
 * Click listener that hands each click and its view to EquityOrderFragment.stepPrice3 with the
 * held host fragment.
 */
package app.ticket.equity;

import android.view.View;

public class DetailClickListener implements View.OnClickListener {

    public final EquityOrderFragment host;

    public DetailClickListener(EquityOrderFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        EquityOrderFragment.stepPrice3(host, v);
    }
}
