/*
 * Runnable that shows or hides the owning fragment's progress bar. Showing also sets the progress
 * to 50, and hiding sets it to 100. Nothing happens when the bar is absent.
 */
package app.ui.symbolsearch;

import android.view.View;

public class ProgressUpdater
	implements Runnable
{

	/** The owning fragment. */
	public final SymbolSearchFragment owner;
	/** Whether the progress bar is shown. */
	public final boolean visible;

	public ProgressUpdater(SymbolSearchFragment owner, boolean visible)
	{
		super();
		this.owner = owner;
		this.visible = visible;
	}

	/*
	 * @see Runnable#run()
	 */
	@Override
	public void run()
	{
		if (owner.views.progressBar != null) {
			final int pbVisibility;
			pbVisibility = (visible) ? (View.VISIBLE) : (View.GONE);
			owner.views.progressBar.setVisibility(pbVisibility);

			final int progress;
			progress = (visible) ? (50) : 100;
			owner.views.progressBar.setProgress(progress);
		}
	}

}
