/*
 * Forwards a click on a row's add button to that row's cell-click handling, passing the
 * check-button key and Integer.MIN_VALUE.
 */
package app.ui.symbolsearch;

import android.view.View;

import app.field.DataKey;

public class AddButtonClickListener
	implements View.OnClickListener
{

	/** The row owning the button. */
	public final SymbolRow row;

	public AddButtonClickListener(SymbolRow row)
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
		row.onCellClick(view, DataKey.BtnCheck, Integer.MIN_VALUE);
	}

}
