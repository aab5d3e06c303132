/*
 * Runnable that shows or hides three optional buttons of a NumPadView using the flags captured at
 * construction. A false flag uses GONE, so the hidden button takes no space. It does nothing when
 * the pad has no button holder, and it skips buttons that are not set.
 */
package app.keypad.v2;

import android.view.View;

import com.taltelin.mobilecore.uicomponent.NumPadView;

public class NumPadVisibilityUpdater implements Runnable {
	public final NumPadView pad;
	public final boolean showFirst;
	public final boolean showSecond;
	public final boolean showThird;

	public NumPadVisibilityUpdater(NumPadView pad, boolean showFirst, boolean showSecond,
			boolean showThird) {
		this.pad = pad;
		this.showFirst = showFirst;
		this.showSecond = showSecond;
		this.showThird = showThird;
	}

	@Override
	public void run() {

		NumPadViews buttonHolder = this.pad.buttonHolder;

		if (buttonHolder == null) {
			return;
		}

		if (this.pad.buttonHolder.fourthButton != null) {
			this.pad.buttonHolder.fourthButton
					.setVisibility(this.showFirst ? View.VISIBLE : View.GONE);
		}

		if (this.pad.buttonHolder.secondButton != null) {
			this.pad.buttonHolder.secondButton
					.setVisibility(this.showSecond ? View.VISIBLE : View.GONE);
		}

		if (this.pad.buttonHolder.thirdButton != null) {
			this.pad.buttonHolder.thirdButton
					.setVisibility(this.showThird ? View.VISIBLE : View.GONE);
		}
	}
}
