/*
 * Passes a tap on to the static EquityOrderFragment.stepQty with the owner and the tapped view,
 * just as HeaderClickListener does.
 */
package app.ticket.equity;

import android.view.View;

public class TitleClickListener implements View.OnClickListener {
	public final EquityOrderFragment owner;
	public TitleClickListener(EquityOrderFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		EquityOrderFragment.stepQty(owner, v);
	}
}
