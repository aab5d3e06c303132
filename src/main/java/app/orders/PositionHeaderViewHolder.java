/*
 * Binds a positions header row using a HeaderTextViews holder. On each row update, it sets the
 * container to the application background colour. It gives every label that is present the
 * value-text colour.
 */
package app.orders;

import android.app.Activity;
import android.view.ViewGroup;

import app.field.CardTier;
import app.format.StockHelper;
import app.table.view.TextCellBinder;
import app.ui.ThemeKey;

public class PositionHeaderViewHolder extends TextCellBinder {
    public final HeaderTextViews headerViews = new HeaderTextViews(null);

    public boolean derivatives;

    public PositionHeaderViewHolder(Activity activity, ViewGroup cellHolder) {
        super(activity, cellHolder);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void onRowUpdated(CardTier theme) {
        // The same local holds the background colour and then the text colour; the theme parameter
        // is not used.
        int textColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_APPLICATION);
        this.cellState.container.setBackgroundColor(textColor);

        textColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);
        // findViewById leaves a label null when the layout lacks it, so each label is guarded.
        if (this.headerViews.qtyLabel != null) {
            this.headerViews.qtyLabel.setTextColor(textColor);
        }
        if (this.headerViews.profitLabel != null) {
            this.headerViews.profitLabel.setTextColor(textColor);
        }
        if (this.headerViews.nameLabel != null) {
            this.headerViews.nameLabel.setTextColor(textColor);
        }
        if (this.headerViews.priceLabel != null) {
            this.headerViews.priceLabel.setTextColor(textColor);
        }
    }
}
