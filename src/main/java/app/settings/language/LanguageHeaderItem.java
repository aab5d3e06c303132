/*
 * Themes a header-style table row. applyHighlight first runs the base theming, then gives the
 * primary and secondary text the value text color and the separator the default separator color.
 * Each view in holder is null-checked, so views that were never bound are skipped. style starts as
 * CellStyle.StyleVal.
 */
package app.settings.language;

import android.app.Activity;
import android.view.ViewGroup;

import app.format.CellStyle;
import app.format.StockHelper;
import app.table.view.TableRowBinder;
import app.field.CardTier;
import app.ui.ThemeKey;

public class LanguageHeaderItem extends TableRowBinder {
    public final RowHeaderViews holder = new RowHeaderViews();
    public CellStyle style = CellStyle.StyleVal;

    public LanguageHeaderItem(Activity activity, ViewGroup parentView) {
        super(activity, parentView);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void applyHighlight(CardTier theme) {
        super.applyHighlight(theme);

        int fontColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);

        if (this.holder.primaryText != null) {
            this.holder.primaryText.setTextColor(fontColor);
        }
        if (this.holder.secondaryText != null) {
            this.holder.secondaryText.setTextColor(fontColor);
        }
        if (this.holder.separator != null) {
            this.holder.separator.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF));
        }
    }
}
