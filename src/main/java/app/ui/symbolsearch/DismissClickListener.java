/*
 * Handles a dismiss click by first marking the owning fragment's number pad hidden and then
 * refreshing the fragment's UI, in that order.
 */
package app.ui.symbolsearch;

import android.view.View;

public class DismissClickListener
	implements View.OnClickListener
{

	/** The owning fragment. */
	public final SymbolSearchFragment owner;

	public DismissClickListener(SymbolSearchFragment owner)
	{
		super();
		this.owner = owner;
	}

	/*
	 * @see OnClickListener#onClick(View)
	 */
	@Override
	public void onClick(View view)
	{
		owner.setNumPadVisible(false);
		owner.refreshUi();
	}

}
