/*
 * While the owner is enabled, a tap turns the number pad on and highlights the first price label;
 * only a switch into mode 0 also commits input and shows the pad.
 */
package app.ticket.equity;

import android.view.View;

public class FirstTabClickListener implements View.OnClickListener {

	public final EquityOrderFragment owner;

	public FirstTabClickListener(EquityOrderFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if (owner.enabled) {
			owner.setNumPadActive(true);
			owner.updatePrice1Label(true);
			if (owner.mode != 0) {
				// commitInput runs before mode is changed, so it acts while the previous mode is
				// still set.
				owner.commitInput();
				owner.mode = 0;
				owner.refreshState();
				owner.showNumPad();
			}
		}
	}
}
