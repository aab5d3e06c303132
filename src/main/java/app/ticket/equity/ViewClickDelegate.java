/*
 * Forwards each click to EquityOrderFragment.stepPrice1, passing the owning fragment and the
 * clicked view.
 */
package app.ticket.equity;

import android.view.View;

public class ViewClickDelegate implements View.OnClickListener {

    public final EquityOrderFragment owner;

    public ViewClickDelegate(EquityOrderFragment eof) {
        super();
        owner = eof;
    }

    @Override
    public void onClick(View view) {
        EquityOrderFragment.stepPrice1(owner, view);
    }
}
