/*
 * Sets the quantity panel's bottom margin to a value fixed at construction, as a task that can be
 * run later. Popover and Full display modes are left untouched.
 */
package app.caldalio.ui;

import android.widget.RelativeLayout;

import app.field.PanelLayout;

public class BottomMarginRunnable implements Runnable
{
	@Override
	public void run()
	{
		PanelLayout layout = panel.displayMode;
		// The margin applies only outside Popover and Full modes, and only once the quantity panel
		// exists.
		if (layout != PanelLayout.Popover && layout != PanelLayout.Full) {
			if (panel.rowViews.qtyPanel != null) {
				// The cast assumes the panel sits in a RelativeLayout parent; the params are
				// re-set so the layout sees the change.
				RelativeLayout.LayoutParams params =
						(RelativeLayout.LayoutParams) panel.rowViews.qtyPanel.getLayoutParams();
				if (params != null) {
					params.bottomMargin = bottomMargin;
					panel.rowViews.qtyPanel.setLayoutParams(params);
				}
			}
		}
	}

	public final int bottomMargin;
	public final CaldaLioFragment panel;

	public BottomMarginRunnable(CaldaLioFragment p, int m) {
		bottomMargin = m;
		panel = p;
	}

}
