/*
 * Notifies the owning fragment of a page change on click, unless its overlay is currently shown.
 */
package app.caldalio.ui;

import android.view.View;

public class QueryClickListener implements View.OnClickListener
{
	@Override
	public void onClick(View v)
	{
		if (!panel.isOverlayShown) {
			panel.notifyPageChanged(true);
		}
	}

	public final CaldaLioFragment panel;

	public QueryClickListener(CaldaLioFragment p) {
		panel = p;
	}

}
