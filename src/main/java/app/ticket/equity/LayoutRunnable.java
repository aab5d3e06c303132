/*
 * Shows or hides the order panels, chains each counted panel below the previous one, and adds each
 * counted view's top margin and height into one pixel total that it reports to the owner's
 * callback. Views are visited from top to bottom. lastId holds the id of the last counted view, so
 * the next panel anchors under it and hidden panels drop out of the chain. The fragment given at
 * construction is passed back with the height.
 */
package app.ticket.equity;

import android.view.View;
import android.widget.RelativeLayout;

import app.format.StockHelper;
import androidx.fragment.app.Fragment;

public class LayoutRunnable implements Runnable {

	public final EquityOrderFragment owner;
	/**
	 * showTopPanel drives containerExtra, showOrderPanel drives containerPriceInput2 and
	 * showExtraPanel drives containerPriceInput3.
	 */
	public final boolean showTopPanel;
	public final boolean showOrderPanel;
	public final boolean showExtraPanel;
	/**
	 * Passed back untouched to onHeightMeasured so the receiver can tell which fragment the height
	 * belongs to.
	 */
	public final Fragment callback;

	public LayoutRunnable(EquityOrderFragment owner, boolean showTopPanel, boolean showOrderPanel, boolean showExtraPanel, Fragment view) {
		this.owner = owner;
		this.showTopPanel = showTopPanel;
		this.showOrderPanel = showOrderPanel;
		this.showExtraPanel = showExtraPanel;
		this.callback = view;
	}

	@Override
	public void run() {
		int height = 0;
		int lastId = 0;

		if (owner.selectView != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.selectView.getLayoutParams();
			// measure(0, 0) uses unspecified measure specs, so the view reports its natural
			// height; the other views use getHeight, which is the size from the last completed
			// layout pass.
			owner.selectView.measure(0, 0);
			height += layoutParams.topMargin + owner.selectView.getMeasuredHeight();
			lastId = owner.selectView.getId();
		}

		if (owner.views.containerExtra != null) {
			owner.views.containerExtra.setVisibility(showTopPanel ? View.VISIBLE : View.GONE);
			// Only a visible top panel adds height and becomes the anchor; containerExtra and
			// containerPriceInput1 keep the position rules from their layout and get no BELOW rule
			// here.
			if (showTopPanel) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.views.containerExtra.getLayoutParams();
				height += layoutParams.topMargin + owner.views.containerExtra.getHeight();
				lastId = owner.views.containerExtra.getId();
			}
		}

		if (owner.views.containerPriceInput1 != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.views.containerPriceInput1.getLayoutParams();
			height += layoutParams.topMargin + owner.views.containerPriceInput1.getHeight();
			lastId = owner.views.containerPriceInput1.getId();
		}

		if (owner.views.containerPriceInput2 != null) {
			owner.views.containerPriceInput2.setVisibility(showOrderPanel ? View.VISIBLE : View.GONE);
			if (showOrderPanel) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.views.containerPriceInput2.getLayoutParams();
				// Anchoring below lastId places this panel directly under the last counted view,
				// normally containerPriceInput1.
				layoutParams.addRule(RelativeLayout.BELOW, lastId);
				owner.views.containerPriceInput2.setLayoutParams(layoutParams);
				height += layoutParams.topMargin + owner.views.containerPriceInput2.getHeight();
				lastId = owner.views.containerPriceInput2.getId();
			}
		}

		if (owner.views.containerPriceInput3 != null) {
			owner.views.containerPriceInput3.setVisibility(showExtraPanel ? View.VISIBLE : View.GONE);
			if (showExtraPanel) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.views.containerPriceInput3.getLayoutParams();
				layoutParams.addRule(RelativeLayout.BELOW, lastId);
				owner.views.containerPriceInput3.setLayoutParams(layoutParams);
				height += layoutParams.topMargin + owner.views.containerPriceInput3.getHeight();
				lastId = owner.views.containerPriceInput3.getId();
			}
		}

		if (owner.views.containerQty != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.views.containerQty.getLayoutParams();
			// The quantity row always anchors below the last counted view, for example
			// containerPriceInput1 when both optional price panels are hidden.
			layoutParams.addRule(RelativeLayout.BELOW, lastId);
			owner.views.containerQty.setLayoutParams(layoutParams);
			height += layoutParams.topMargin + owner.views.containerQty.getHeight();
			lastId = owner.views.containerQty.getId();
		}

		if (owner.views.containerAmount != null) {
			// A derivative ticket hides the amount row, so the buy button then anchors under the
			// quantity row.
			owner.views.containerAmount.setVisibility(owner.derivative ? View.GONE : View.VISIBLE);
			if (!owner.derivative) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.views.containerAmount.getLayoutParams();
				layoutParams.addRule(RelativeLayout.BELOW, lastId);
				owner.views.containerAmount.setLayoutParams(layoutParams);
				// This margin is added as stored, like the others.
				height += layoutParams.topMargin + owner.views.containerAmount.getHeight();
				lastId = owner.views.containerAmount.getId();
			}
		}

		if (owner.views.btnBuy != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.views.btnBuy.getLayoutParams();
			layoutParams.addRule(RelativeLayout.BELOW, lastId);
			owner.views.btnBuy.setLayoutParams(layoutParams);
			height += layoutParams.topMargin + owner.views.btnBuy.getHeight();
			// btnBuy does not update lastId because nothing is chained after it; dpToPx(10) adds
			// 10dp of pixel padding below it.
			height += StockHelper.dpToPx(10);
		}

		// Example with the extra and both optional price panels hidden: select 8+40, price1 4+50,
		// qty 4+50, amount 4+50, buy 8+48 add up to 266, plus 10dp in pixels. Nothing is reported
		// when owner.callback is null, but the layout changes above still apply.
		if (owner.callback != null) {
			owner.callback.onHeightMeasured(callback, height);
		}
	}
}
