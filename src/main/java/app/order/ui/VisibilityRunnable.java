/*
 * Shows or hides the PIN field, with INVISIBLE keeping its space, then writes the owner's PIN text
 * into it, using an empty string when the text is null.
 */
package app.order.ui;

import android.view.View;

public class VisibilityRunnable implements Runnable {
	public final boolean visible;
	public final TradePinFragment owner;
	
	public VisibilityRunnable(TradePinFragment pinFragment, boolean isVisible) {
		owner = pinFragment;
		visible = isVisible;
	}
	
	@Override
	public void run() {
		if(owner.pinViews.pinInput != null)
			owner.pinViews.pinInput.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		owner.setTextNoStyle(owner.pinViews.pinInput, owner.pinText == null ? "" : owner.pinText);
	}
}
