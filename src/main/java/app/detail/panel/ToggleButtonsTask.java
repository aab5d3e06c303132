/*
 * Runnable that shows either the arrow image or the alert button: visible=true shows the arrow and
 * hides the alert button, and false does the reverse. INVISIBLE keeps both views' space. Each view
 * is null-checked separately.
 */
package app.detail.panel;

import android.view.View;

public class ToggleButtonsTask implements Runnable {
	public final QuoteVNView owner;
	public final boolean visible;

	@Override
	public void run() {
		if (owner.views.arrowImage != null)
			owner.views.arrowImage.setVisibility(visible ? View.VISIBLE
					: View.INVISIBLE);
		if (owner.views.alertButton != null)
			owner.views.alertButton.setVisibility(visible ? View.INVISIBLE
					: View.VISIBLE);
	}

	public ToggleButtonsTask(QuoteVNView owner, boolean visible) {
		this.owner = owner;
		this.visible = visible;
	}
}
