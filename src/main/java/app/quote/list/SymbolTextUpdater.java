/*
 * Puts a formatted symbol into a row's symbol view and applies its default style, and also sets
 * the heatmap name. It runs on the UI thread when updateField queues it. Each view is checked for
 * null, because a row may have either one or neither.
 */
package app.quote.list;

import app.format.CellStyle;
import app.format.ColorHelper;

public class SymbolTextUpdater implements Runnable {
	public final String symbol;
	public final QuoteRowController owner;

	@Override
	public void run() {
		if (owner.views != null) {
			if (owner.views.symbolView != null) {
				owner.views.symbolView.setText(symbol);
				ColorHelper.applyDefaultStyle(CellStyle.StyleDefCap, owner.views.symbolView);
			}
			if (owner.views.heatmapView != null) {
				owner.views.heatmapView.views.nameView.setText(symbol);
			}
		}
	}

	public SymbolTextUpdater(QuoteRowController owner, String symbol) {
		this.owner = owner;
		this.symbol = symbol;
	}
}
