/*
 * Runnable that copies the stock code held in the pad's stockCodeBuilder into its input field; it
 * does nothing without a button holder or an input.
 */
package app.keypad.v2;

import com.taltelin.mobilecore.uicomponent.StockPadView;

public class StockPadTextUpdater implements Runnable {
	public final StockPadView pad;

	public StockPadTextUpdater(StockPadView pad) {
		this.pad = pad;
	}

	@Override
	public void run() {
		StockPadViews buttonHolder = this.pad.buttonHolder;

		if (buttonHolder == null) {
			return;
		}

		if (buttonHolder.input != null) {
			buttonHolder.input.setText(this.pad.stockCodeBuilder.toString());
		}
	}
}
