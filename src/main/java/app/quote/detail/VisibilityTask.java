package app.quote.detail;

import android.view.View;

/**
 * Task responsible for toggling visibility of the broker section
 */
public class VisibilityTask implements Runnable {

	public final QuoteFragment owner;
	public final boolean visible;

	@Override
	public void run() {
		// Uses GONE rather than INVISIBLE so the hidden broker section takes no space in the
		// layout.
		owner.views.underlyingButton
				.setVisibility(this.visible ? View.VISIBLE
						: View.GONE);
	}

	/**
	 * Instantiates a new Visibility task.
	 *
	 * @param review  the owning fragment
	 * @param visible whether the broker section is shown
	 */
	public VisibilityTask(final QuoteFragment review, final boolean visible) {
		owner = review;
		this.visible = visible;
	}
}
