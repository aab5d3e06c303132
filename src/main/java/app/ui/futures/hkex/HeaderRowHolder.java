/*
 * Binds the single header row of the HKEX futures list. HkexListAdapter inflates its views, then
 * sets the name, price and third-column labels through labelFor; the third label follows
 * displayField. onRowUpdated repaints the separator view from the theme.
 */
package app.ui.futures.hkex;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.field.CardTier;
import app.field.DataKey;
import app.format.StockHelper;
import app.table.view.TextCellBinder;
import app.ui.StringRes;
import app.ui.ThemeKey;

public class HeaderRowHolder extends TextCellBinder {
    /**
     * Field whose label goes into the third header column; HkexListAdapter sets it before applying
     * the labels.
     */
    public DataKey displayField;
    public final HeaderViews views = new HeaderViews(null);

    /**
     * The separator's colour comes from the BDCOLOR_SEP_DEF theme key whatever cardTier is passed;
     * nothing happens before the views are inflated.
     */
    @Override
    public void onRowUpdated(CardTier cardTier) {
        View view = this.views.rootView;
        if (view != null) {
            view.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF));
        }
    }

    public HeaderRowHolder(Activity activity, ViewGroup viewGroup) {
        super(activity, viewGroup);
    }

    /**
     * Returns the header text for a field. DataKey.None and any position not listed below give an
     * empty string, so callers never receive null.
     */
    public final String labelFor(DataKey dataKey) {
        if (dataKey == DataKey.None) {
            return "";
        }
        String str = null;
        // Labels are picked by the field's position in DataKey.
        switch (dataKey.ordinal()) {
            case 169:
                str = StockHelper.getResString(StringRes.LBL_PRICE);
                break;
            case 171:
                str = StockHelper.getResString(StringRes.LBL_NAME);
                break;
            case 209:
                str = StockHelper.getResString(StringRes.LBL_NETCHG);
                break;
            case 210:
                str = StockHelper.getResString(StringRes.LBL_PCTCHG);
                break;
            case 228:
                str = StockHelper.getResString(StringRes.LBL_VOLUME);
                break;
            case 249:
                str = StockHelper.getResString(StringRes.LBL_OI);
                break;
            default:
                break;
        }
        return str != null ? str : "";
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
}
