/*
 * Binds the single header row of the watch list. WatchListAdapter.getHeaderView fills the header
 * views, sets sortColumn, writes three labels through getColumnLabel and then calls onRowUpdated
 * to repaint the separator in the theme colour. Labels come from string resources, and any key
 * without a mapping yields an empty string so a text view is never given null.
 */
package app.equity.hk.quote;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.ui.ThemeKey;
import app.ui.StringRes;
import app.field.CardTier;
import app.field.DataKey;
import app.format.StockHelper;
import app.table.view.TextCellBinder;

public class HeaderRow extends TextCellBinder {
    public final HeaderHolder header = new HeaderHolder(null);
    /**
     * Key whose label goes in the third header column; copied from the adapter on every header
     * bind.
     */
    public DataKey sortColumn;

    public HeaderRow(Activity activity, ViewGroup viewGroup) {
        super(activity, viewGroup);
    }

    @Override // app.table.view.TextCellBinder
    public void onRowUpdated(CardTier cardTier) {
        // The separator is looked up at inflation and may be absent from the layout, hence the
        // null check; the colour is re-read on each update so theme changes take effect.
        View view = this.header.separatorView;
        if (view != null) {
            view.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF));
        }
    }

    public final String getColumnLabel(DataKey dataKey) {
        int i;
        // None is handled before the switch so that no ordinal lookup happens for it.
        if (dataKey == DataKey.None) {
            return "";
        }
        // cases are DataKey ordinals
        switch (dataKey.ordinal()) {
            case 169:
                i = StringRes.LBL_PRICE;
                break;
            case 171:
                i = StringRes.LBL_NAME;
                break;
            case 209:
                i = StringRes.LBL_NETCHG;
                break;
            case 210:
                i = StringRes.LBL_PCTCHG;
                break;
            case 228:
                i = StringRes.LBL_VOLUME;
                break;
            case 234:
                i = StringRes.LBL_TOVER;
                break;
            case 249:
                i = StringRes.LBL_OI;
                break;
            // Keys with no label mapping, for example a sortColumn the header does not know, leave
            // that header cell blank.
            default:
                return "";
        }
        String label = StockHelper.getResString(i);
        // Guards against a missing resource so setText always receives a string.
        return label != null ? label : "";
    }

    @Override // java.lang.Object
    public void finalize() throws Throwable {
        super.finalize();
    }
}
