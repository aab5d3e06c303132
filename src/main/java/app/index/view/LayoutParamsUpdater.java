/*
 * Applies a prepared RelativeLayout.LayoutParams to the fragment's chart label when run. It does
 * nothing while that label is null.
 */
package app.index.view;

import android.widget.RelativeLayout;

public class LayoutParamsUpdater implements Runnable
{
	public final IndexFragment			  owner;
	public final RelativeLayout.LayoutParams params;

	@Override
	public void run()
	{
		if (owner.views.chartLabel != null) { owner.views.chartLabel.setLayoutParams(params); }
	}

	public LayoutParamsUpdater(IndexFragment owner, RelativeLayout.LayoutParams params)
	{
		this.owner = owner;
		this.params = params;
	}
}
