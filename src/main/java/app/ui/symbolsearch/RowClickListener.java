/*
 * Forwards a click on a row's container to the row's cell-selection notification.
 */
package app.ui.symbolsearch;

import android.view.View;

public class RowClickListener
	implements View.OnClickListener
{

	/** The clicked row. */
	public final SymbolRow row;

	public RowClickListener(SymbolRow row)
	{
		super();
		this.row = row;
	}

	/*
	 * @see OnClickListener#onClick(View)
	 */
	@Override
	public void onClick(View view)
	{
		row.notifyCellSelected();
	}

}
