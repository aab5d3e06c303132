/*
 * Binder for the trade book's header row. It keeps the three column labels, and on each refresh it
 * paints the container with the theme's application background color and the labels with the
 * theme's value text color.
 */
package app.trade.holder;

import android.app.Activity;
import android.view.ViewGroup;

import app.field.CardTier;
import app.format.StockHelper;
import app.table.view.TextCellBinder;
import app.ui.ThemeKey;

public class HeaderHolder extends TextCellBinder {
    public final HeaderViews views = new HeaderViews();

    public HeaderHolder(Activity activity, ViewGroup parentView) {
        super(activity, parentView);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void onRowUpdated(CardTier theme) {
            // cellState.container must be set before this runs; the adapter's getHeaderView sets
            // it right after inflating.
            cellState.container.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_APPLICATION));

            int fontColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);
            if (views.qtyLabel != null) {
                views.qtyLabel.setTextColor(fontColor);
            }

            if (views.timeLabel != null) {
                views.timeLabel.setTextColor(fontColor);
            }

            if (views.nameLabel != null) {
                views.nameLabel.setTextColor(fontColor);
            }
    }

}
