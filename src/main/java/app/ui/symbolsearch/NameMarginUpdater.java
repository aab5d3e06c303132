/*
 * Runnable that sets a row's name label left margin and hides or shows the exchange label from the
 * row's hideExchange flag. Each label is skipped when absent.
 */
package app.ui.symbolsearch;

import android.view.View;
import android.widget.RelativeLayout;

public class NameMarginUpdater
	implements Runnable
{

	/** The row to update. */
	public final SymbolRow row;
	/** The left margin of the name label. */
	public final int leftMargin;

	public NameMarginUpdater(SymbolRow row, int leftMargin)
	{
		super();
		this.row = row;
		this.leftMargin = leftMargin;
	}

	/**
	 * @see Runnable#run()
	 */
	@Override
	public void run()
	{
		if (row.widgets.nameLabel != null) {
			final RelativeLayout.LayoutParams params;
			// The cast assumes the name label sits in a RelativeLayout, and setLayoutParams is
			// called again so the changed margin is applied.
			params = (RelativeLayout.LayoutParams)row.widgets.nameLabel.getLayoutParams();
			params.leftMargin = leftMargin;
			row.widgets.nameLabel.setLayoutParams(params);
		}
		if (row.widgets.exchangeLabel != null) {
			final int visibility;
			visibility = (row.hideExchange) ? (View.GONE) : (View.VISIBLE);
			row.widgets.exchangeLabel.setVisibility(visibility);
		}
	}

}
