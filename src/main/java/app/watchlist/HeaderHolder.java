/*
 * Binds the watchlist's header row. The adapter fills the three header labels through
 * getColumnLabel and then calls onRowUpdated, which repaints the labels and the separator with
 * theme colours. The column field holds the key whose label goes in the third header slot.
 */
package app.watchlist;

import android.app.Activity;
import android.view.ViewGroup;

import app.field.CardTier;
import app.field.DataKey;
import app.format.StockHelper;
import app.table.view.TextCellBinder;
import app.ui.StringRes;
import app.ui.ThemeKey;

public class HeaderHolder extends TextCellBinder {
	@Override
	public void onRowUpdated(CardTier tier) {
		if (headerViews.separator != null) {
			headerViews.separator.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF));
		}
		// All three labels share the caption colour, which is fetched once.
		int caption = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP);
		headerViews.nameText.setTextColor(caption);
		headerViews.priceText.setTextColor(caption);
		headerViews.otherText.setTextColor(caption);
	}

	public HeaderHolder(Activity activity, ViewGroup container) {
		super(activity, container);
	}

	public DataKey column;
	public final HeaderViews headerViews = new HeaderViews();
	public final String getColumnLabel(DataKey column)
	{
		if (column == DataKey.None) {
			return "";
		}
		
		String s = null;
		// The case labels are enum ordinals, so they follow the declaration order of DataKey;
		// reordering that enum changes which label each key gets.
		switch (column.ordinal()) {
		case 169: //Price:
			s = StockHelper.getResString(StringRes.LBL_PRICE);
			break;
		case 171: //LongName:
			s = StockHelper.getResString(StringRes.LBL_NAME);
			break;
		case 228: //Volume:
			s = StockHelper.getResString(StringRes.LBL_VOLUME);
			break;
		case 234: //Value:
			s = StockHelper.getResString(StringRes.LBL_TOVER);
			break;
		case 249: //OpenInterest:
			s = StockHelper.getResString(StringRes.LBL_OI);
			break;
		case 209: //NetChg:
			s = StockHelper.getResString(StringRes.LBL_NETCHG);
			break;
		case 210: //PctChg:
			s = StockHelper.getResString(StringRes.LBL_PCTCHG);
			break;
		}		
		// Keys without a case, and lookups that return null, give an empty label.
		return (s != null) ? s : "";		
	}


	@Override
	public void finalize() throws Throwable
	{
		super.finalize();
	}
}
