/*
 * A Runnable that restyles an OrderTicketFragment's views using values fixed at construction, so
 * the caller chooses every theme key, resource and visibility up front and run only applies them.
 * The buySide flag picks one of two sets of views. The true branch gives actionButton4 and
 * actionButton5 fixed buy and sell text and drawables. The false branch gives actionButton1 the
 * supplied label and background. Both branches convert background and colour keys through
 * StockHelper before setting them.
 */
package app.trade.ticket;

import app.format.StockHelper;
import app.ui.DrawableRes;
import app.ui.StringRes;

public class ApplyThemeRunnable implements Runnable {

	/**
	 * The fragment whose views holder is restyled; every view is reached through screen.views at
	 * run time.
	 */
	public final OrderTicketFragment screen;
	/**
	 * Chooses the branch in run; labelRes, buttonBgRes and hiddenVisibility are read only when
	 * this is false.
	 */
	public final boolean buySide;
	public final int headerBg;
	public final int sideBg;
	public final int sideTextColor;
	/**
	 * A View visibility constant applied to label5 and label6 on both branches.
	 */
	public final int primaryVisibility;
	/**
	 * A View visibility constant applied to label7 and label8 on both branches.
	 */
	public final int secondaryVisibility;
	/**
	 * String resource id set as actionButton1's text, used only on the false branch.
	 */
	public final int labelRes;
	/**
	 * Drawable resource id set as actionButton1's background, used only on the false branch.
	 */
	public final int buttonBgRes;
	/**
	 * A View visibility constant for actionButton6, label29 and panelView4, used only on the false
	 * branch.
	 */
	public final int hiddenVisibility;

	public ApplyThemeRunnable(OrderTicketFragment panel, boolean isBuy,
			int bgHeader, int bgSide, int textColorSide, int visPrimary, int visSecondary,
			int resLabel, int resBtnBg, int visInvisible) {
		this.screen = panel;
		buySide = isBuy;
		headerBg = bgHeader;
		sideBg = bgSide;
		sideTextColor = textColorSide;
		primaryVisibility = visPrimary;
		secondaryVisibility = visSecondary;
		labelRes = resLabel;
		buttonBgRes = resBtnBg;
		hiddenVisibility = visInvisible;
	}

	@Override
	public void run() {
		// headerBg and sideBg are theme keys for backgrounds, sideTextColor is a theme key for a color
		if (buySide) {
			// Every view on this branch is null-checked, so a layout that lacks one of them is
			// skipped rather than failing.
			if (this.screen.views.actionButton4 != null) {
				// Text and background come from fixed resources here, so labelRes and buttonBgRes
				// have no effect on this branch.
				this.screen.views.actionButton4.setText(StringRes.BTN_BUY);
				this.screen.views.actionButton4.setBackgroundResource(DrawableRes.btn_buy);
			}
			if (this.screen.views.actionButton5 != null) {
				this.screen.views.actionButton5.setText(StringRes.BTN_SELL);
				this.screen.views.actionButton5.setBackgroundResource(DrawableRes.btn_sell);
			}
			if (this.screen.views.container8 != null) {
				// headerBg colours container8 on this branch but container13 on the other.
				this.screen.views.container8.setBackgroundResource(StockHelper.getThemeResId(headerBg));
			}
			if (this.screen.views.label17 != null) {
				// label17 and label19 take the side background while label16 and label18 take the
				// matching text colour.
				this.screen.views.label17.setBackgroundResource(StockHelper.getThemeResId(sideBg));
			}
			if (this.screen.views.label16 != null) {
				this.screen.views.label16.setTextColor(StockHelper.getThemeColor(sideTextColor));
			}
			if (this.screen.views.label19 != null) {
				this.screen.views.label19.setBackgroundResource(StockHelper.getThemeResId(sideBg));
			}
			if (this.screen.views.label18 != null) {
				this.screen.views.label18.setTextColor(StockHelper.getThemeColor(sideTextColor));
			}
			// Only these visibility updates are shared with the other branch, with the same
			// primary and secondary split.
			if (this.screen.views.label5 != null)
				this.screen.views.label5.setVisibility(primaryVisibility);
			if (this.screen.views.label6 != null)
				this.screen.views.label6.setVisibility(primaryVisibility);
			if (this.screen.views.label7 != null)
				this.screen.views.label7.setVisibility(secondaryVisibility);
			if (this.screen.views.label8 != null)
				this.screen.views.label8.setVisibility(secondaryVisibility);
		} else {
			// Unlike the rest of run, actionButton1, container13 and label5 to label8 are used
			// without null checks, so this branch requires them to be bound or it throws a
			// NullPointerException.
			this.screen.views.actionButton1.setText(labelRes);
			this.screen.views.actionButton1.setBackgroundResource(buttonBgRes);
			this.screen.views.container13.setBackgroundResource(StockHelper.getThemeResId(headerBg));
			this.screen.views.label5.setVisibility(primaryVisibility);
			this.screen.views.label6.setVisibility(primaryVisibility);
			this.screen.views.label7.setVisibility(secondaryVisibility);
			this.screen.views.label8.setVisibility(secondaryVisibility);
			// From here on the false branch null-checks each view, like the true branch.
			if (this.screen.views.container9 != null) {
				this.screen.views.container9.setBackgroundResource(StockHelper.getThemeResId(sideBg));
			}
			if (this.screen.views.container11 != null) {
				this.screen.views.container11.setBackgroundResource(StockHelper.getThemeResId(sideBg));
			}
			if (this.screen.views.container12 != null) {
				this.screen.views.container12.setBackgroundResource(StockHelper.getThemeResId(sideBg));
			}
			if (this.screen.views.label25 != null) {
				this.screen.views.label25.setBackgroundResource(StockHelper.getThemeResId(sideBg));
			}
			if (this.screen.views.label27 != null) {
				this.screen.views.label27.setBackgroundResource(StockHelper.getThemeResId(sideBg));
			}
			if (this.screen.views.label21 != null) {
				this.screen.views.label21.setBackgroundResource(StockHelper.getThemeResId(sideBg));
			}
			if (this.screen.views.label13 != null) {
				this.screen.views.label13.setTextColor(StockHelper.getThemeColor(sideTextColor));
			}
			if (this.screen.views.label26 != null) {
				this.screen.views.label26.setTextColor(StockHelper.getThemeColor(sideTextColor));
			}
			if (this.screen.views.label20 != null) {
				this.screen.views.label20.setTextColor(StockHelper.getThemeColor(sideTextColor));
			}
			if (this.screen.views.label12 != null) {
				this.screen.views.label12.setTextColor(StockHelper.getThemeColor(sideTextColor));
			}
			// On the true branch these three views are not touched, so they keep whatever
			// visibility they had.
			if (this.screen.views.actionButton6 != null)
				this.screen.views.actionButton6.setVisibility(hiddenVisibility);
			if (this.screen.views.label29 != null)
				this.screen.views.label29.setVisibility(hiddenVisibility);
			if (this.screen.views.panelView4 != null)
				this.screen.views.panelView4.setVisibility(hiddenVisibility);
		}
	}
}
