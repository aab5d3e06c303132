package app.login.callbacks;

import app.ui.ThemeKey;
import app.format.StockHelper;

/**
 * Updates the check state of a {@link QuoteDetailView} along with its
 * checkbox image.
 */
public class CheckedStateRunnable implements Runnable {

	/**
	 * Detail view whose checkbox visuals need to update.
	 */
	public final QuoteDetailView owner;

	/**
	 * New checked state.
	 */
	public final boolean checked;

	/**
	 * Creates a runnable that will refresh the checked state.
	 *
	 * @param owner detail view whose checkbox will be toggled
	 * @param checked {@code true} if the quote should be marked as selected
	 */
	public CheckedStateRunnable(QuoteDetailView owner, boolean checked) {
		this.owner = owner;
		this.checked = checked;
	}

	/**
	 * Forces the latest {@link #checked} value into the UI elements.
	 */
	@Override
	public void run() {
		// update state
		owner.checked = this.checked;

		// update check button
		if (owner.views.checkButton != null) {
            // Sets the field first so later redraws, such as TextUpdateRunnable, use the same
            // state.
            owner.views.checkButton.setImageResource(StockHelper.getThemeResId(
                (this.checked) ? ThemeKey.DRAW_BTN_CHECKED : ThemeKey.DRAW_BTN_UNCHECKED));
		}
	}
}
