/*
 * Runnable that reads the owner's qtyEnabled flag when it runs, not when it is built. It applies
 * that flag to the quantity input and to the delete and keypad buttons, skipping any that are
 * null.
 */
package app.trade.amend;

/**
 * Enables/disables the quantity input and its buttons
 * 
 *
 */
public class SetEnabledTask implements Runnable {
	public final AmendOrderFragment owner;

	public SetEnabledTask(AmendOrderFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run() {
		if (owner.views.qtyInput != null)
			owner.views.qtyInput.setEnabled(owner.qtyEnabled); 
		if (owner.views.deleteImageButton!= null)
			owner.views.deleteImageButton.setEnabled(owner.qtyEnabled);
		if (owner.views.keypadImageButton!= null)
			owner.views.keypadImageButton.setEnabled(owner.qtyEnabled);
	}
	
}
