/*
 * Runnable that applies the current theme's pad-key background and default white text colour to
 * the keys of a NumPadView. It first handles the keys listed in NumPadView.keypadButtonIds, then
 * the extra buttons in its buttonHolder. The theme values are read once per run, and any key that
 * is not found or not set is skipped.
 */
package app.keypad.v2;

import android.widget.Button;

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
		// Both resources are looked up when the task runs, so running it again after a theme
		// change repaints the keys.
		int buttonBackground = StockHelper.getThemeResId(ThemeKey.DRAW_BTN_PADKEY);
		int buttonText = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF_WHITE);   // the keys' words on that face, as the lot pad's
		int[] keypadButtonIds = NumPadView.keypadButtonIds;

		for (int keypadButtonId : keypadButtonIds) {
			Button button = this.pad.findViewById(keypadButtonId);
			if (button != null) {
				button.setBackgroundResource(buttonBackground);
				button.setTextColor(buttonText);
			}
		}

		if (this.pad.buttonHolder.firstButton != null) {
			this.pad.buttonHolder.firstButton.setBackgroundResource(buttonBackground);
			this.pad.buttonHolder.firstButton.setTextColor(buttonText);
		}

		if (this.pad.buttonHolder.secondButton != null) {
			this.pad.buttonHolder.secondButton.setBackgroundResource(buttonBackground);
			this.pad.buttonHolder.secondButton.setTextColor(buttonText);
		}

		if (this.pad.buttonHolder.thirdButton != null) {
			this.pad.buttonHolder.thirdButton.setBackgroundResource(buttonBackground);
			this.pad.buttonHolder.thirdButton.setTextColor(buttonText);
		}

		if (this.pad.buttonHolder.fourthButton != null) {
			this.pad.buttonHolder.fourthButton.setBackgroundResource(buttonBackground);
			this.pad.buttonHolder.fourthButton.setTextColor(buttonText);
		}

		// The close button gets only the background; its text colour is left unchanged.
		if (this.pad.buttonHolder.closeButton != null) {
			this.pad.buttonHolder.closeButton.setBackgroundResource(buttonBackground);
		}
	}
}
