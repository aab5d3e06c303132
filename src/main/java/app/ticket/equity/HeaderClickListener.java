/*
 * Passes a tap on to the static EquityOrderFragment.stepQty with the owner and the tapped view;
 * TitleClickListener makes the same call.
 */
package app.ticket.equity;

import android.view.View;

public class HeaderClickListener implements View.OnClickListener {

	public final EquityOrderFragment owner;

	public HeaderClickListener(EquityOrderFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		EquityOrderFragment.stepQty(owner, view);
	}
}
