package app.detail.list;

import android.view.View;

/**
 * Runnable that shows the state image and action button as opposites.
 */
public class ToggleImagesTask implements Runnable {
	public final TLogFragment owner;
	public final boolean visible;

	@Override
	public void run() {
		if (owner.views.stateImage != null) {
			// INVISIBLE keeps both views' space, so the layout does not shift when they swap.
			owner.views.stateImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}

		if (owner.views.actionButton != null) {
			owner.views.actionButton.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
		}
	}

	public ToggleImagesTask(TLogFragment owner, boolean visible) {
		this.owner = owner;
		this.visible = visible;
	}
}
