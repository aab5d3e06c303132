/*
 * Runnable that rearranges the stock pad's button row using values captured at construction: the
 * container's weight sum, the backspace key's visibility, which market buttons show, and each
 * button's layout weight. Compact mode hides the first button and shows the second. The third and
 * fourth buttons show only in compact mode and only when the static StockPadView flags hkMarket
 * and szMarket are set. The first button gets weightCompact and the others get weightNormal.
 * Nothing happens without a button holder, and views that are not set are skipped.
 */
package app.keypad.v2;

import android.view.View;
import android.widget.LinearLayout;

import com.taltelin.mobilecore.uicomponent.StockPadView;

public class StockPadLayoutUpdater implements Runnable {
	public final StockPadView pad;
	public final float weightSum;
	public final boolean showExtraButton;
	public final boolean compactMode;
	public final float weightCompact;
	public final float weightNormal;

	public StockPadLayoutUpdater(StockPadView pad, float weightSum, boolean showExtraButton, boolean compactMode,
			float weightCompact, float weightNormal) {
		this.pad = pad;
		this.weightSum = weightSum;
		this.showExtraButton = showExtraButton;
		this.compactMode = compactMode;
		this.weightCompact = weightCompact;
		this.weightNormal = weightNormal;
	}

	@Override
	public void run() {
		StockPadViews buttonHolder = this.pad.buttonHolder;

		if (buttonHolder == null) {
			return;
		}

		if (buttonHolder.container != null) {
			// With a weight sum set, each button's share of the row is its weight over weightSum;
			// for example, weightNormal 1 with weightSum 4 takes a quarter of the row.
			buttonHolder.container.setWeightSum(this.weightSum);
		}

		if (buttonHolder.backspaceButton != null) {
			buttonHolder.backspaceButton.setVisibility(this.showExtraButton ? View.VISIBLE : View.GONE);
		}

		if (buttonHolder.firstButton != null) {
			buttonHolder.firstButton.setVisibility(this.compactMode ? View.GONE : View.VISIBLE);
			LinearLayout.LayoutParams firstButtonLayout = (LinearLayout.LayoutParams) pad.buttonHolder.firstButton
					.getLayoutParams();
			firstButtonLayout.weight = this.weightCompact;
			// The weight is applied through setLayoutParams, which requests a new layout pass;
			// changing the params object alone would not trigger one.
			pad.buttonHolder.firstButton.setLayoutParams(firstButtonLayout);
		}

		if (pad.buttonHolder.secondButton != null) {
			pad.buttonHolder.secondButton.setVisibility(this.compactMode ? View.VISIBLE : View.GONE);
			LinearLayout.LayoutParams secondButtonLayout = (LinearLayout.LayoutParams) pad.buttonHolder.secondButton
					.getLayoutParams();
			secondButtonLayout.weight = this.weightNormal;
			pad.buttonHolder.secondButton.setLayoutParams(secondButtonLayout);
		}

		if (pad.buttonHolder.thirdButton != null) {
			pad.buttonHolder.thirdButton.setVisibility((this.compactMode && StockPadView.hkMarket) ? View.VISIBLE : View.GONE);
			LinearLayout.LayoutParams thirdButtonLayout = (LinearLayout.LayoutParams) pad.buttonHolder.thirdButton.getLayoutParams();
			thirdButtonLayout.weight = this.weightNormal;
			pad.buttonHolder.thirdButton.setLayoutParams(thirdButtonLayout);
		}

		if (pad.buttonHolder.fourthButton != null) {
			pad.buttonHolder.fourthButton.setVisibility
					(((this.compactMode && StockPadView.szMarket)) ? View.VISIBLE : View.GONE);
			LinearLayout.LayoutParams fourthButtonLayout = (LinearLayout.LayoutParams) pad.buttonHolder.fourthButton
					.getLayoutParams();
			fourthButtonLayout.weight = this.weightNormal;
			pad.buttonHolder.fourthButton.setLayoutParams(fourthButtonLayout);
		}
	}
}
