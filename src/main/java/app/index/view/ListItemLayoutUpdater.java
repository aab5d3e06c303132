/*
 * Applies a prepared AbsListView.LayoutParams to the fragment's chart view when run. It does
 * nothing while that view is null.
 */
package app.index.view;

import android.widget.AbsListView;

public class ListItemLayoutUpdater implements Runnable
{
	public final IndexFragment		 owner;
	public final AbsListView.LayoutParams params;

	@Override
	public void run()
	{
		if (owner.views.chartView != null) { owner.views.chartView.setLayoutParams(params); }
	}

	public ListItemLayoutUpdater(IndexFragment owner, AbsListView.LayoutParams params)
	{
		this.owner = owner;
		this.params = params;
	}
}
