/*
 * Cell binder for a confirm list section header that holds its views, the order it shows and a
 * collapsed flag, and recolors the cell on each update. ConfirmListAdapter fills the views after
 * inflating and clears enabled until MarkRefreshedTask sets it again.
 */
package app.ticket.equity;

import android.app.Activity;
import android.view.ViewGroup;

import app.field.CardTier;
import app.format.StockHelper;
import app.model2.record.SeriesRecord;
import app.table.view.TextCellBinder;
import app.ui.ThemeKey;

public class HeaderViewHolder extends TextCellBinder {

    public final HeaderViews views = new HeaderViews(null);

    public SeriesRecord order;

    /**
     * Set once by the adapter when the cell is created; it decides whether the header's texts and
     * separators are shown.
     */
    public boolean collapsed = false;

    public HeaderViewHolder(Activity activity, ViewGroup container) {
        super(activity, container);
        this.order = null;

        this.activity = activity;
        this.container = container;
    }

    /*
     * overrides
     */
    @Override
    public void onRowUpdated(CardTier cardTier) {
        if (cellState.container != null) {
            cellState.container.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_APPLICATION));
        }
        if (views.title != null) {
            views.title.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL));
        }
    }

}
