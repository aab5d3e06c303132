/*
 * Binds the single header row of IndexListAdapter. It turns a DataKey into a column title from
 * StockHelper resources and paints the separator from the theme. The adapter copies its sortKey
 * into this binder on each bind, and that key picks the third title.
 */
package app.ui.futures.indexlist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.ui.StringRes;
import app.ui.ThemeKey;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.field.CardTier;
import app.field.DataKey;
import app.format.StockHelper;
import app.table.view.TextCellBinder;

public class HeaderRow extends TextCellBinder implements ItemCallback {
    public final HeaderHolder views;
    /**
     * Copied from the adapter on each bind; it picks the title of the third column.
     */
    public DataKey sortKey;

    /**
     * Returns a column title for the fields listed below. None, any unlisted ordinal and a missing
     * resource all give "", so the result is never null.
     */
    public final String headerText(DataKey field) {
        if (field == DataKey.None) return "";
        int resId;
        // DataKey ordinals that have a column title
        switch (field.ordinal()) {
            case 169:
                resId = StringRes.LBL_PRICE;
                break;
            case 171:
                resId = StringRes.LBL_NAME;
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
        String result = StockHelper.getResString(resId);
        return result != null ? result : "";
    }

    @Override
    public void onItemClicked(SubscriptionRegistry subject, DataKey field) {
    }

    @Override
    public void onRowUpdated(CardTier theme) {
        // The separator may be missing from the layout. When present, it takes the theme's
        // separator colour whatever tier is passed in.
        View separator = this.views.separator;
        if (separator != null) {
            separator.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF));
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    public HeaderRow(Activity host, ViewGroup parent) {
        super(host, parent);
        // The views start empty; getHeaderView fills them after it inflates the layout.
        this.views = new HeaderHolder(null);
    }
}
