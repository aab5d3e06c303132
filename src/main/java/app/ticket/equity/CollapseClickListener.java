/*
 * Calls submitOrder with false on tap; ShowClickListener makes the same call with true.
 */
package app.ticket.equity;

import android.view.View;

public class CollapseClickListener implements View.OnClickListener {

	public final EquityOrderFragment owner;

	public CollapseClickListener(EquityOrderFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.submitOrder(false);
	}
}
