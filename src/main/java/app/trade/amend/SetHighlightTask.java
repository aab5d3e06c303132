/*
 * Runnable that applies three highlight flags, fixed at construction, to the owner's price,
 * quantity and share inputs. Each input is checked separately and skipped if null.
 */
package app.trade.amend;

/**
 * Highlight the input field 
 *
 */
public class SetHighlightTask implements Runnable {
	public final boolean priceHighlighted, qtyHighlighted, shareHighlighted;
	public final AmendOrderFragment owner;
	
	public SetHighlightTask(AmendOrderFragment owner, boolean priceHighlighted, boolean qtyHighlighted, boolean shareHighlighted)
	{
		this.owner = owner;
		this.priceHighlighted = priceHighlighted; this.qtyHighlighted = qtyHighlighted; this.shareHighlighted = shareHighlighted;
	}
	
	@Override
	public void run() {
		if (owner.views.priceInput != null)
		{
			owner.views.priceInput.setHighlight(priceHighlighted);
			// An input that is not highlighted also drops its edit focus, while a highlighted
			// input keeps whatever focus it already has.
			if (!priceHighlighted) owner.views.priceInput.clearEditFocus();
		}
		if (owner.views.qtyInput != null)
		{
			owner.views.qtyInput.setHighlight(qtyHighlighted);
			if (!qtyHighlighted) owner.views.qtyInput.clearEditFocus();
		}
		if (owner.views.shareInput != null)
		{
			owner.views.shareInput.setHighlight(shareHighlighted);
			if (!shareHighlighted) owner.views.shareInput.clearEditFocus();
		}
	}
	
}
