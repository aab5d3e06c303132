/*
 * Click listener that hands each click and its view to EquityOrderFragment.stepPrice3, as
 * DetailClickListener does.
 */
package app.ticket.equity;

import android.view.View;

public class QueueClickListener implements View.OnClickListener {

    public final EquityOrderFragment host;

    public QueueClickListener(EquityOrderFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        EquityOrderFragment.stepPrice3(host, v);
    }
}
