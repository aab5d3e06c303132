/*
 * Forwards a click to the owning fragment as a page-change notification, but only while its
 * overlay is not shown.
 */
package app.caldalio.ui;

import android.view.View;

public class ActionClickListener implements View.OnClickListener
{
	@Override
	public void onClick(View v) 
	{
		if(!panel.isOverlayShown) {
			panel.notifyPageChanged(true);
		}
	}
	
	/**
	 * Owning fragment whose overlay flag gates the click and which receives the notification.
	 */
	public final CaldaLioFragment panel;
	
	public ActionClickListener(CaldaLioFragment p) {
		panel = p;
	}
	
}
