/*
 * Flips the shared session's orderT1 flag on each tap, then notifies the session's subscribers
 * under DataKey.IsOrderT1 so they receive the new value.
 */
package app.ticket.equity;

import android.view.View;

import app.config.SessionState;
import app.field.DataKey;

public class ToggleT1ClickListener implements View.OnClickListener {
	public final EquityOrderFragment owner;
	public ToggleT1ClickListener(EquityOrderFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		SessionState session = owner.session;
		boolean value = !session.orderT1;
		if (session.orderT1 != value) {
			session.orderT1 = value;
			session.notifySubscribers(DataKey.IsOrderT1);
		}
	}
}
