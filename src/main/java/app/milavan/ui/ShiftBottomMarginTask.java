/*
 * Sets the bottom margin of a DetailPanel's bottom panel as a Runnable. Nothing changes when the
 * panel's layout mode is Popover or Full.
 */
package app.milavan.ui;

import android.widget.RelativeLayout;

import app.field.PanelLayout;

public class ShiftBottomMarginTask implements Runnable {
	public final DetailPanel owner;
	public final int margin;

	public ShiftBottomMarginTask(final DetailPanel owner, final int margin){
		this.owner = owner;
		this.margin = margin;
	}

	@Override
	public void run(){
		if(this.owner.layoutMode != PanelLayout.Popover && this.owner.layoutMode != PanelLayout.Full){
			final RelativeLayout bottomPanel = this.owner.views.bottomPanel;
			if(bottomPanel != null){
				// A null bottom panel or null layout params makes the task a no-op. The cast
				// expects RelativeLayout params.
				final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)bottomPanel.getLayoutParams();
				if(lp != null){
					lp.bottomMargin = margin;
					this.owner.views.bottomPanel.setLayoutParams(lp);
				}
			}
		}
	}
}
