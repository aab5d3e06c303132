/*
 * Click listener that hands every click, with the clicked view, to EquityOrderFragment.stepPrice1
 * for the held host.
 */
package app.ticket.equity;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {

    public final EquityOrderFragment host;

    public ActionClickListener(EquityOrderFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        EquityOrderFragment.stepPrice1(host, v);
    }
}
