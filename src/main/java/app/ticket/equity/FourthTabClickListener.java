/*
 * While quantity input is enabled, a tap turns the number pad on and highlights the quantity
 * label; only a switch into mode 3 also commits input and shows the pad.
 */
package app.ticket.equity;

import android.view.View;

public class FourthTabClickListener implements View.OnClickListener {

	public final EquityOrderFragment owner;

	public FourthTabClickListener(EquityOrderFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if (owner.qtyEnabled) {
			owner.setNumPadActive(true);
			owner.updateQtyLabel(true);
			if (owner.mode != 3) {
				// commitInput runs before mode is changed, so it acts while the previous mode is
				// still set.
				owner.commitInput();
				owner.mode = 3;
				owner.refreshState();
				owner.showNumPad();
			}
		}
	}
}
