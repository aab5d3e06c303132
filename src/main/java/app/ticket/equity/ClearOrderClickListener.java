/*
 * Resets the ticket on tap by forgetting the last symbol, setting the quote to null, then telling
 * the host the ticket changed.
 */
package app.ticket.equity;

import android.view.View;

public class ClearOrderClickListener implements View.OnClickListener {

	public final TicketEquityFragment owner;

	public ClearOrderClickListener(TicketEquityFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.lastSymbol = null;
		owner.setQuote(null);
		owner.notifyHostUpdated();
	}
}
