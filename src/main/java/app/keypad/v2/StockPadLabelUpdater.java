/*
 * Runnable that sets the symbol placeholder on the stock pad's input and the market labels on its
 * second, third and fourth buttons, all taken from StringRes. It does nothing without a button
 * holder and skips any view that is not set.
 */
package app.keypad.v2;

import com.taltelin.mobilecore.uicomponent.StockPadView;

import app.ui.StringRes;

public class StockPadLabelUpdater implements Runnable {
	public final StockPadView pad;

	public StockPadLabelUpdater(StockPadView pad) {
		this.pad = pad;
	}

	@Override
	public void run() {

		StockPadViews buttonHolder = this.pad.buttonHolder;

		if (buttonHolder == null) {
			return;
		}

		if (buttonHolder.input != null) {
			buttonHolder.input.setPlaceHolder(StringRes.LBL_SYMBOL);
		}

		if (this.pad.buttonHolder.secondButton != null) {
			this.pad.buttonHolder.secondButton.setText(StringRes.BTN_MKT_HK);
		}

		if (this.pad.buttonHolder.thirdButton != null) {
			this.pad.buttonHolder.thirdButton.setText(StringRes.BTN_MKT_SH);
		}

		if (this.pad.buttonHolder.fourthButton != null) {
			this.pad.buttonHolder.fourthButton.setText(StringRes.BTN_MKT_SZ);
		}
	}
}
