/*
 * Binds the column header row of the positions list. The adapter fills in the four label views and
 * captions this holder owns. On each row update, it paints the container with the application
 * background colour. It gives every label that is present the value-text colour.
 */
package app.orders;

import android.app.Activity;
import android.view.ViewGroup;

import app.field.CardTier;
import app.format.StockHelper;
import app.table.view.TextCellBinder;
import app.ui.ThemeKey;

public class PositionHeaderHolder extends TextCellBinder {
    public final HeaderViews headerViews = new HeaderViews(null);

    public boolean derivatives;

    public PositionHeaderHolder(Activity activity, ViewGroup  cellHolder) {
        super(activity, cellHolder);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void onRowUpdated(CardTier theme) {
        // The variable holds the background colour first and is then reused for the text colour;
        // the theme argument is not read.
        int textColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_APPLICATION);
        this.cellState.container.setBackgroundColor(textColor);

        textColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);
        // A label is null when the inflated layout lacks that view, so each one is checked before
        // use.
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
