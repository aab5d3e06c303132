/*
 * Runnable that reads the owner's priceEnabled flag when it runs. It applies that flag to the
 * price input and to its clear and back buttons, skipping any that are null.
 */
package app.trade.amend;

/**
 * Enables/disables the price input and its buttons
 * 
 *
 */
public class SetPriceEnabledTask implements Runnable {
	public final AmendOrderFragment owner;

	public SetPriceEnabledTask(AmendOrderFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run() {
		if (owner.views.priceInput != null)
			owner.views.priceInput.setEnabled(owner.priceEnabled); 
		if (owner.views.clearImageButton!= null)
			owner.views.clearImageButton.setEnabled(owner.priceEnabled);
		if (owner.views.backImageButton!= null)
			owner.views.backImageButton.setEnabled(owner.priceEnabled);
	}
	
}
