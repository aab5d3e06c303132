/*
 * Shows the fragment's value view when text is not empty by StringUtils.isEmpty. Otherwise it
 * hides the view with GONE, so it takes no layout space. A null view is skipped.
 */
package app.index.view;

import android.view.View;

import app.compat.StringUtils;

public class VisibilityUpdater implements Runnable
{
	public final IndexFragment owner;
	public final String		   text;

	@Override
	public void run()
	{
		if (owner.views.valueView != null)
		{
			owner.views.valueView.setVisibility(StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		}
	}

	public VisibilityUpdater(IndexFragment owner, String text)
	{
		this.owner = owner;
		this.text = text;
	}
}
