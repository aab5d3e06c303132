/*
 * Makes the given field the owner's focused input, highlights it and shows its keyboard; it does
 * nothing for a null field.
 */
package app.order.ui;

import com.taltelin.mobilecore.customctrl.CustEditText;

public class HighlightRunnable implements Runnable {
	
	public final CustEditText editText;
	public final TradePinFragment owner;
	public HighlightRunnable(TradePinFragment pinFragment, CustEditText item) {
		owner = pinFragment;
		editText = item;
	}
	
	@Override
	public void run() {
		if (editText != null) {
			owner.focusedInput = editText;
			editText.setHighlight(true);
			owner.focusedInput.showKeyboard();
		}
	}
}
