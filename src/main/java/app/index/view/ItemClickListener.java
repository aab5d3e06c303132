/*
 * Forwards every click, with the clicked view, to IndexFragment.handleClick together with the
 * owning fragment.
 */
package app.index.view;

import android.view.View;

public class ItemClickListener implements View.OnClickListener
{
	public final IndexFragment owner;

	@Override
	public void onClick(View v) { IndexFragment.handleClick(owner, v); }

	public ItemClickListener(IndexFragment owner)
	{
		this.owner = owner;
	}
}
