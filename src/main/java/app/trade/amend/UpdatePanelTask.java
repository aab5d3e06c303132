/*
 * Runnable that lays out the amend-order ticket for one input mode. Five flags fixed at
 * construction choose which pads and panels show. The owner's inputMode, read at run time, enables
 * the confirm, cancel, back and clear buttons and picks the number pad mode and its length limit.
 * Each view is touched only if it is non-null, so the task can run before every view is bound.
 */
package app.trade.amend;

import android.view.View;

import app.keypad.v2.PadInputMode;

/**
 * Updates the panels, buttons and number pad for the current input mode.
 *
 */
public class UpdatePanelTask implements Runnable {
	public final boolean pinActive;
	public final boolean shareActive;
	public final boolean orderActive;
	public final boolean stockMode;
	public final boolean advanceMode;
	public final AmendOrderFragment owner;
	
	public UpdatePanelTask(AmendOrderFragment owner, boolean pinActive, boolean shareActive, boolean orderActive, boolean stockMode, boolean advanceMode)
	{
		this.owner = owner;
		this.pinActive = pinActive;
		this.shareActive = shareActive;
		this.orderActive = orderActive;
		this.stockMode = stockMode;
		this.advanceMode = advanceMode;
	}
	
	@Override
	public void run() {
		// Switch amendment-PIN mode
		OrderInputMode highlightMode = OrderInputMode.PIN;
		
		// pinActive swaps the secondary panel for the footer, so exactly one of the two is
		// visible.
		if (owner.views.panelSecondary != null)
			owner.views.panelSecondary.setVisibility(pinActive? View.GONE : View.VISIBLE);
		if (owner.views.panelFooter != null)
			owner.views.panelFooter.setVisibility(pinActive? View.VISIBLE : View.GONE);

		if (owner.views.confirmButton != null)
			owner.views.confirmButton.setEnabled(owner.inputMode!=OrderInputMode.Share);
		if (owner.views.cancelButton != null)
		{
			// Cancel is disabled in Qty and PIN modes, and also whenever shareActive is true.
			owner.views.cancelButton.setEnabled(owner.inputMode!=OrderInputMode.Qty && !shareActive && owner.inputMode!=highlightMode);
			// panelMiddle shows exactly when cancel is disabled, reading the state set on the line
			// above, so this line must follow that call.
			if (owner.views.panelMiddle != null) owner.views.panelMiddle.setVisibility(owner.views.cancelButton.isEnabled()? View.GONE : View.VISIBLE);
			
		}
		if (owner.views.backButton != null)
		{
			owner.views.backButton.setEnabled(owner.inputMode!=OrderInputMode.Advance);
			// Likewise panelQty shows only while back is disabled, which happens in Advance mode.
			if (owner.views.panelQty != null) owner.views.panelQty.setVisibility(owner.views.backButton.isEnabled()? View.GONE : View.VISIBLE);
		}

		if (owner.views.clearButton != null)
			owner.views.clearButton.setEnabled(owner.inputMode!=OrderInputMode.OrderQ);


		if (owner.views.qtyPad != null)
			owner.views.qtyPad.setVisibility(orderActive?  View.VISIBLE:View.GONE);
		if (owner.views.pricePad != null)
			owner.views.pricePad.setVisibility(shareActive?  View.VISIBLE:View.GONE);
		// INVISIBLE rather than GONE keeps panelPrice's space in the layout outside stock mode.
		if (owner.views.panelPrice != null)
			owner.views.panelPrice.setVisibility(stockMode?  View.VISIBLE:View.INVISIBLE);

		if (owner.views.flexiblePad != null)
			owner.views.flexiblePad.setVisibility(advanceMode?  View.VISIBLE:View.GONE);

		if (owner.views.panelTop != null)
		{
			// Visible if either stockMode or advanceMode is true, for example stockMode=false with
			// advanceMode=true; if both are false, it stays INVISIBLE.
			owner.views.panelTop.setVisibility((stockMode||advanceMode)?  View.VISIBLE:View.INVISIBLE);
		}


		// Any other ordinal keeps this Price default. Because the choice depends on declaration
		// order, reordering OrderInputMode changes which pad each mode gets.
		PadInputMode mode = PadInputMode.Price;
		// ticket modes with ordinal 1 and 2 select the Qty and PIN pads
		switch(owner.inputMode.ordinal())
		{
			case 1: mode = PadInputMode.Qty; break;
			case 2: mode = PadInputMode.PIN; break;
		}

		if (owner.views.numPad != null)
		{
			owner.views.numPad.setMode(mode);
			// PIN mode limits entry to 6 characters; every other mode allows 12.
			owner.views.numPad.setMaxChar(owner.inputMode== highlightMode? 6 : 12);
		}

		
		// The share panel needs orderActive and no PIN: orderActive=true with pinActive=true still
		// hides it.
		if (owner.views.panelShare != null)
			owner.views.panelShare.setVisibility(orderActive && !pinActive?  View.VISIBLE:View.GONE);
		// The unit, total and quantity hint labels are all hidden in PIN mode.
		if (owner.views.unitLabel != null)
			owner.views.unitLabel.setVisibility(!pinActive?  View.VISIBLE:View.GONE);
		if (owner.views.totalLabel != null)
			owner.views.totalLabel.setVisibility(!pinActive?  View.VISIBLE:View.GONE);
		if (owner.views.qtyHintLabel != null)
			owner.views.qtyHintLabel.setVisibility(!pinActive?  View.VISIBLE:View.GONE);

	}
	
}
