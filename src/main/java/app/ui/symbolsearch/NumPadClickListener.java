/*
 * On click, loads the owning fragment's current search keyword into its number pad and shows the
 * pad. Nothing happens when the fragment has no number pad.
 */
package app.ui.symbolsearch;

import android.view.View;

public class NumPadClickListener
	implements View.OnClickListener
{

	/** The owning fragment. */
	public final SymbolSearchFragment owner;

	public NumPadClickListener(SymbolSearchFragment owner)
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
		if (owner.numPad != null) {
			owner.numPad.setInputText(owner.keyword);
			owner.numPad.show();
		}
	}

}
