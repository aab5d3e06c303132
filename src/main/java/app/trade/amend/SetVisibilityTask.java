/*
 * Runnable that applies a visibility value, fixed at construction, to the owner's share input, and
 * does nothing if that view is null.
 */
package app.trade.amend;

/**
 * Set visibility of the share input
 *
 */
public class SetVisibilityTask implements Runnable {
	public final int visibility;
	public final AmendOrderFragment owner;
	
	public SetVisibilityTask(AmendOrderFragment owner, int visibility)
	{
		this.owner = owner;
		this.visibility = visibility;
	}
	
	@Override
	public void run() {
		if (owner.views.shareInput!= null)
			owner.views.shareInput.setVisibility(visibility);
	}
	
}
