/*
 * Runnable that hides or shows six detail labels together: ceiling, floor, note, average, total
 * and last trade. hidden=true sets them GONE, which removes them from layout so the remaining
 * views close up; false makes them VISIBLE. Each label is null-checked on its own, so a missing
 * label does not stop the others.
 */
package app.detail.panel;

import android.view.View;

public class ToggleTextsTask implements Runnable {
	public final QuoteVNView owner;
	public final boolean hidden;

	@Override
	public void run() {
		if (owner.views.ceilingLabel != null)
			owner.views.ceilingLabel.setVisibility(hidden ? View.GONE
					: View.VISIBLE);
		if (owner.views.floorLabel != null)
			owner.views.floorLabel.setVisibility(hidden ? View.GONE
					: View.VISIBLE);
		if (owner.views.noteLabel != null)
			owner.views.noteLabel.setVisibility(hidden ? View.GONE
					: View.VISIBLE);
		if (owner.views.averageLabel != null)
			owner.views.averageLabel.setVisibility(hidden ? View.GONE
					: View.VISIBLE);
		if (owner.views.totalLabel != null)
			owner.views.totalLabel.setVisibility(hidden ? View.GONE
					: View.VISIBLE);
		if (owner.views.lastTradeLabel != null)
			owner.views.lastTradeLabel.setVisibility(hidden ? View.GONE
					: View.VISIBLE);
	}

	public ToggleTextsTask(QuoteVNView owner, boolean hidden) {
		this.owner = owner;
		this.hidden = hidden;
	}
}
