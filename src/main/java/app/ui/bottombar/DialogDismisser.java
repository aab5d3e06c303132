/*
 * Runnable that dismisses the fragment's popover, allowing state loss, only when the popover
 * exists, is visible and is added.
 */
package app.ui.bottombar;

public class DialogDismisser implements Runnable
{
	public final WatchlistFragment owner;

	public DialogDismisser(WatchlistFragment fragment)
	{
		this.owner = fragment;
	}
	
	@Override
	public void run()
	{
		if (this.owner.popover != null && this.owner.popover.isVisible() && this.owner.popover.isAdded())
			this.owner.popover.dismissAllowingStateLoss();
	}
}
