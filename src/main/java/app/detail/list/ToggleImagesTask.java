/*
 * Runnable that swaps myQuoteIcon and addToQuoteButton: visible=true shows the icon and hides the
 * button, and false does the reverse. The hidden one is set to INVISIBLE, so both keep their
 * layout space. Each view is null-checked separately.
 */
package app.detail.list;

import android.view.View;

public class ToggleImagesTask implements Runnable {
	public final TLogFragment owner;
	public final boolean visible;

	@Override
	public void run() {
		if (owner.views.myQuoteIcon != null) {
			owner.views.myQuoteIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}

		if (owner.views.addToQuoteButton != null) {
			owner.views.addToQuoteButton.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
		}
	}

	public ToggleImagesTask(TLogFragment owner, boolean visible) {
		this.owner = owner;
		this.visible = visible;
	}
}
