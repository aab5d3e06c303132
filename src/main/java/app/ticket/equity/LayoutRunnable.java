package app.ticket.equity;

import android.view.View;
import android.widget.RelativeLayout;

import app.format.StockHelper;
import androidx.fragment.app.Fragment;

/**
 * Chains the visible panels below one another and sums their heights for the callback.
 */
public class LayoutRunnable implements Runnable {

	public final EquityOrderFragment owner;
	public final boolean showTopPanel;
	public final boolean showOrderPanel;
	public final boolean showExtraPanel;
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
		// Id of the lowest placed view; each later panel is anchored BELOW it.
		int lastId = 0;

		if (owner.tabStrip != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.tabStrip.getLayoutParams();
			// Measured unconstrained because the strip may not have been laid out yet.
			owner.tabStrip.measure(0, 0);
			height += layoutParams.topMargin + owner.tabStrip.getMeasuredHeight();
			lastId = owner.tabStrip.getId();
		}

		if (owner.viewHolder.topPanel != null) {
			owner.viewHolder.topPanel.setVisibility(showTopPanel ? View.VISIBLE : View.GONE);
			if (showTopPanel) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.viewHolder.topPanel.getLayoutParams();
				// Hidden panels add no height and do not move the anchor.
				height += layoutParams.topMargin + owner.viewHolder.topPanel.getHeight();
				lastId = owner.viewHolder.topPanel.getId();
			}
		}

		if (owner.viewHolder.summaryPanel != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.viewHolder.summaryPanel.getLayoutParams();
			height += layoutParams.topMargin + owner.viewHolder.summaryPanel.getHeight();
			lastId = owner.viewHolder.summaryPanel.getId();
		}

		if (owner.viewHolder.orderPanel != null) {
			owner.viewHolder.orderPanel.setVisibility(showOrderPanel ? View.VISIBLE : View.GONE);
			if (showOrderPanel) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.viewHolder.orderPanel.getLayoutParams();
				layoutParams.addRule(RelativeLayout.BELOW, lastId);
				owner.viewHolder.orderPanel.setLayoutParams(layoutParams);
				height += layoutParams.topMargin + owner.viewHolder.orderPanel.getHeight();
				lastId = owner.viewHolder.orderPanel.getId();
			}
		}

		if (owner.viewHolder.extraPanel != null) {
			owner.viewHolder.extraPanel.setVisibility(showExtraPanel ? View.VISIBLE : View.GONE);
			if (showExtraPanel) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.viewHolder.extraPanel.getLayoutParams();
				layoutParams.addRule(RelativeLayout.BELOW, lastId);
				owner.viewHolder.extraPanel.setLayoutParams(layoutParams);
				height += layoutParams.topMargin + owner.viewHolder.extraPanel.getHeight();
				lastId = owner.viewHolder.extraPanel.getId();
			}
		}

		if (owner.viewHolder.footerPanel != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.viewHolder.footerPanel.getLayoutParams();
			layoutParams.addRule(RelativeLayout.BELOW, lastId);
			owner.viewHolder.footerPanel.setLayoutParams(layoutParams);
			height += layoutParams.topMargin + owner.viewHolder.footerPanel.getHeight();
			lastId = owner.viewHolder.footerPanel.getId();
		}

		if (owner.viewHolder.bottomPanel != null) {
			owner.viewHolder.bottomPanel.setVisibility(owner.compactMode ? View.GONE : View.VISIBLE);
			if (!owner.compactMode) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.viewHolder.bottomPanel.getLayoutParams();
				layoutParams.addRule(RelativeLayout.BELOW, lastId);
				owner.viewHolder.bottomPanel.setLayoutParams(layoutParams);
				// Only this margin goes through dpToPx; the others are added as stored.
				height += StockHelper.dpToPx(layoutParams.topMargin) + owner.viewHolder.bottomPanel.getHeight();
				lastId = owner.viewHolder.bottomPanel.getId();
			}
		}

		if (owner.viewHolder.submitButton != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.viewHolder.submitButton.getLayoutParams();
			layoutParams.addRule(RelativeLayout.BELOW, lastId);
			owner.viewHolder.submitButton.setLayoutParams(layoutParams);
			height += layoutParams.topMargin + owner.viewHolder.submitButton.getHeight();
			// 10 dp of extra bottom space after the submit button, e.g. 20 px at a density of 2.
			height += StockHelper.dpToPx(10);
		}

		if (owner.resultCallback != null) {
			owner.resultCallback.onHeightMeasured(callback, height);
		}
	}
}
