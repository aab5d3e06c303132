/*
 * Calls submitOrder with true on tap; CollapseClickListener makes the same call with false.
 */
package app.ticket.equity;

import android.view.View;

public class ShowClickListener implements View.OnClickListener {

	public final EquityOrderFragment owner;

	public ShowClickListener(EquityOrderFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.submitOrder(true);
	}
}
