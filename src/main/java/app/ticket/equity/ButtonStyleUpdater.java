/*
 * Captures a background resource, text color and label for one button and applies all three when
 * run, so the restyle can be queued and done later; with a null button, run does nothing.
 */
package app.ticket.equity;

import android.widget.Button;

public class ButtonStyleUpdater implements Runnable {

	public final Button button;
	public final String text;
	public final int backgroundRes;
	public final int textColor;

	public ButtonStyleUpdater(EquityOrderFragment screen, Button button, int backgroundRes, int textColor, String text) {
		this.button = button;
		this.backgroundRes = backgroundRes;
		this.textColor = textColor;
		this.text = text;
	}

	@Override
	public void run() {
		if (button != null) {
			button.setBackgroundResource(backgroundRes);
			button.setTextColor(textColor);
			button.setText(text);
		}
	}
}
