/*
 * Forwards every click, with the clicked view, to IndexFragment.handleClick together with the
 * owning fragment.
 */
package app.index.view;

import android.view.View;

public class ButtonClickListener implements View.OnClickListener
{
	public final IndexFragment owner;

	@Override
	public void onClick(View v) { IndexFragment.handleClick(owner, v); }

	public ButtonClickListener(IndexFragment owner)
	{
		this.owner = owner;
	}
}
