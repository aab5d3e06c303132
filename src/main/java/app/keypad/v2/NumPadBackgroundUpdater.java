package app.keypad.v2;

import android.view.View;

import com.taltelin.mobilecore.uicomponent.NumPadView;

import app.ui.ThemeKey;
import app.format.StockHelper;

public class NumPadBackgroundUpdater implements Runnable {
	public final NumPadView pad;

	public NumPadBackgroundUpdater(NumPadView pad) {
		this.pad = pad;
	}

	@Override
	public void run() {
		// One theme background goes to every key and to the extra and close buttons.
		int buttonBackground = StockHelper.getThemeResId(ThemeKey.DRAW_BTN_PADKEY);
		int[] keypadButtonIds = NumPadView.keypadButtonIds;

		for (int keypadButtonId : keypadButtonIds) {
			View button = this.pad.findViewById(keypadButtonId);
			// Ids missing from the layout are skipped.
			if (button != null) {
				button.setBackgroundResource(buttonBackground);
			}
		}

		// Extra buttons are null when absent, so each is checked.
		if (this.pad.buttonHolder.firstButton != null) {
			this.pad.buttonHolder.firstButton.setBackgroundResource(buttonBackground);
		}

		if (this.pad.buttonHolder.secondButton != null) {
			this.pad.buttonHolder.secondButton.setBackgroundResource(buttonBackground);
		}

		if (this.pad.buttonHolder.thirdButton != null) {
			this.pad.buttonHolder.thirdButton.setBackgroundResource(buttonBackground);
		}

		if (this.pad.buttonHolder.fourthButton != null) {
			this.pad.buttonHolder.fourthButton.setBackgroundResource(buttonBackground);
		}

		if (this.pad.buttonHolder.closeButton != null) {
			this.pad.buttonHolder.closeButton.setBackgroundResource(buttonBackground);
		}
	}
}
