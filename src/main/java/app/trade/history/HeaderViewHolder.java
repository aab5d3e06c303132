/*
 * Holder for the trade-history header row. It keeps the header's separator view and repaints it
 * with the theme's default separator color each time the row is updated.
 */
package app.trade.history;

import android.app.Activity;
import android.view.ViewGroup;

import app.field.CardTier;
import app.format.StockHelper;
import app.table.view.TextCellBinder;
import app.ui.ThemeKey;

public class HeaderViewHolder extends TextCellBinder {

	public final SeparatorHolder separatorHolder = new SeparatorHolder(null);

	public HeaderViewHolder(Activity activity, ViewGroup container) {
		super(activity, container);
	}

	@Override
	public void onRowUpdated(CardTier skin) {
		if (separatorHolder != null && separatorHolder.separator != null) {
			// The color comes from the theme lookup, not from the skin argument.
			separatorHolder.separator.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF));
		}
	}

	@Override
	public void finalize() throws Throwable {
		super.finalize();
	}

}
