/*
 * Binder for one confirm list row that shows a title and a value. ConfirmListAdapter assigns the
 * views, the order and contractMode, then calls applyHighlight before writing the texts. The
 * item-click callback is empty, so clicking a row has no effect here.
 */
package app.ticket.equity;

import android.app.Activity;
import android.view.ViewGroup;

import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.field.CardTier;
import app.field.DataKey;
import app.format.StockHelper;
import app.model2.record.SeriesRecord;
import app.table.view.TableRowBinder;
import app.ui.ThemeKey;

public class RowViewHolder extends TableRowBinder implements ItemCallback {

    /**
     * Both views start null until the adapter binds them after inflating.
     */
    public final TitleValueViews views;

    public SeriesRecord order;

    /**
     * Copied from the adapter's collapsed flag when the cell is built; it picks the contract
     * labels for quantity and order type, and allows the T+1 validity suffix.
     */
    public boolean contractMode;

    public RowViewHolder(Activity activity, ViewGroup parent) {
        super(activity, parent);
        this.views = new TitleValueViews(null);

        this.order = null;

        contractMode = false;
    }

    /*
     * overrides
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void applyHighlight(CardTier cardTier) {
        super.applyHighlight(cardTier);

        int textColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);

        if (views.value != null) {
            views.value.setTextColor(textColor);
        }

        if (views.title != null) {
            views.title.setTextColor(textColor);
        }
    }

    /*
     * ItemCallback methods
     */
    @Override
    public void onItemClicked(SubscriptionRegistry registry, DataKey itemKey) {
    }

}
