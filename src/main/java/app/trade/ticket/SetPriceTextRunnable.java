/*
 * Runnable that sets a price in priceInput and a caption in label4 in one step, with each view
 * guarded by its own null check.
 */
package app.trade.ticket;

import app.format.StockHelper;
import app.ui.StringRes;

public class SetPriceTextRunnable implements Runnable {

	public final OrderTicketFragment screen;
	public final String text;
	/**
	 * When true the placeholder is cleared to an empty string; when false it becomes the localized
	 * price label looked up through StockHelper.
	 */
	public final boolean hidePlaceholder;
	public final String label;
	/**
	 * A View visibility constant for label4, applied together with its text.
	 */
	public final int visibility;

	public SetPriceTextRunnable(OrderTicketFragment panel, String text, boolean hidePlaceholder,
			String label, int visibility) {
		screen = panel;
		this.text = text;
		this.hidePlaceholder = hidePlaceholder;
		this.label = label;
		this.visibility = visibility;
	}

	@Override
	public void run() {
		if (this.screen.views.priceInput != null) {
			this.screen.views.priceInput.setText(this.text);
			this.screen.views.priceInput.setPlaceHolder((this.hidePlaceholder) ? "" :
					StockHelper.getResString(StringRes.LBL_PRICE));
		}
		if (this.screen.views.label4 != null) {
			this.screen.views.label4.setText(this.label);
			this.screen.views.label4.setVisibility(this.visibility);
		}
	}
}
