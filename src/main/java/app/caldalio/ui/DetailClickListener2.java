package app.caldalio.ui;

import android.view.View;

/**
 * Opens the next page unless an overlay is already showing.
 */
public class DetailClickListener2 implements View.OnClickListener
{
	@Override
	public void onClick(View v)
	{
		if (!panel.isOverlayShown) {
			panel.notifyPageChanged(true);
		}
	}

	public final CaldaLioFragment panel;

	public DetailClickListener2(CaldaLioFragment p) {
		panel = p;
	}

}
