/*
 * Binds the list's single header row: HeaderRow keeps a HeaderHolder of views and the adapter's
 * current sort key, turns data keys into localized column titles, and repaints the separator.
 * QuoteListAdapter.getHeaderView creates it, stores it as the inflated view's tag, fills the
 * holder, sets one title per text view through getHeaderLabel, and calls onRowUpdated last.
 */
package app.equity.us;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.field.CardTier;
import app.field.DataKey;
import app.format.StockHelper;
import app.table.view.TextCellBinder;
import app.ui.StringRes;
import app.ui.ThemeKey;

public class HeaderRow extends TextCellBinder {
    public final HeaderHolder holder;
    public DataKey sortMode;

    public HeaderRow(Activity activity, ViewGroup container) {
        super(activity, container);
        this.holder = new HeaderHolder(null);
    }

    @Override
    public void onRowUpdated(CardTier cardTier) {
        // The layout may have no separator, in which case findViewById left this null and only the
        // colour step is skipped.
        View v = this.holder.separatorView;
        if (v != null) {
            int separatorColor = StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF);
            v.setBackgroundColor(separatorColor);
        }
    }

    /**
     * Returns "" for None, for any key whose ordinal is not one of the seven listed, and when the
     * resource lookup gives null, so the result is never null and can go straight to setText.
     */
    public final String getHeaderLabel(DataKey dataKey) {
        if (dataKey == DataKey.None) {
            return "";
        }

        int resId;

        // DataKey ordinals of the labelled columns
        switch (dataKey.ordinal()) {
            case 171:
                resId = StringRes.LBL_NAME;
                break;

            case 169:
                resId = StringRes.LBL_PRICE;
                break;

            case 209:
                resId = StringRes.LBL_NETCHG;
                break;

            case 210:
                resId = StringRes.LBL_PCTCHG;
                break;

            case 228:
                resId = StringRes.LBL_VOLUME;
                break;

            case 234:
                resId = StringRes.LBL_TOVER;
                break;

            case 249:
                resId = StringRes.LBL_OI;
                break;

            default:
                return "";
        }

        // The switch only picks a resource id; the text itself comes from StockHelper in the
        // current language.
        String label = StockHelper.getResString(resId);
        return (label != null) ? label : "";
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
}
