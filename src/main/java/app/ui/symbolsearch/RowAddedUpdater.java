/*
 * Runnable that shows the "Added" label and hides the add button when the row's symbol is added,
 * or does the reverse, then re-enables the row.
 */
package app.ui.symbolsearch;

import android.view.View;

public class RowAddedUpdater
	implements Runnable
{

	/** The row to update. */
	public final SymbolRow row;
	/** The symbol-added status. */
	public final Boolean added;

	public RowAddedUpdater(SymbolRow row, Boolean added)
	{
		super();
		this.row = row;
		this.added = added;
	}

	/**
	 * @see Runnable#run()
	 */
	@Override
	public void run()
	{
		if (row.widgets.addedLabel != null) {
			final int visibility;
			visibility = (added) ? (View.VISIBLE) : (View.GONE);
			row.widgets.addedLabel.setVisibility(visibility);
		}
		if (row.widgets.addButton != null) {
			final int visibility;
			// INVISIBLE rather than GONE keeps the button's space, so the row's layout does not
			// shift.
			visibility = (added) ? (View.INVISIBLE) : (View.VISIBLE);
			row.widgets.addButton.setVisibility(visibility);
		}
		row.enabled = true;
	}

}
