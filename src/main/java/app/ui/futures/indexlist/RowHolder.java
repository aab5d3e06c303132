/*
 * Binds one list row to a Quote. updateField writes the name, the price or the extra column for
 * one DataKey, and refreshRow repaints every visible field. onItemClicked takes pushed field
 * updates from the subscribed quote. The extra column shows the field equal to sortKey, which
 * RowButtonClickListener cycles through sortFields.
 */
package app.ui.futures.indexlist;

import android.app.Activity;
import android.view.ViewGroup;

import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.field.CardTier;
import app.field.DataKey;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.ValueFormat;
import app.data.context.Quote;
import app.table.view.TableRowBinder;

import java.util.ArrayList;

/**
 * Per-row binder used by {@link IndexListAdapter#getRowView}. Reused by
 * the ListView across rows; bound to a single Quote at a time.
 */
public class RowHolder extends TableRowBinder implements ItemCallback {
    public final RowViews views = new RowViews(null);
    /**
     * None until the adapter copies its sortKey; while it is None, the sortKey branch of
     * updateField never runs.
     */
    public DataKey sortKey = DataKey.None;
    /**
     * Fields that refreshRow repaints and the adapter subscribes to; guarded by its own lock.
     */
    public final ArrayList visibleFields = new ArrayList();
    /**
     * The order PctChg, NetChg, TradeDate sets the cycle the row button follows.
     */
    public final ArrayList sortFields;
    public Quote model;

    @Override
    public void onItemClicked(SubscriptionRegistry subject, DataKey field) {
        // Updates from any quote other than the current model are ignored, e.g. a late update from
        // a quote the row no longer shows.
        if (subject instanceof Quote) {
            Quote q = (Quote) subject;
            if (q.equals(model)) {
                updateField(field, q);
            }
        }
    }

    @Override
    public void applyHighlight(CardTier theme) {
        super.applyHighlight(theme);
    }

    public void refreshRow() {
        this.enabled = false;
        // With no model, a blank quote repaints the fields from empty values instead of keeping
        // stale text.
        Quote quote = (model != null) ? model : new Quote("");
        synchronized (visibleFields) {
            for (Object field : visibleFields) {
                updateField((DataKey) field, quote);
            }
        }
    }

    public final void fillVisibleFields() {
        synchronized (visibleFields) {
            // Cleared first so repeated calls do not add duplicates.
            if (visibleFields.size() > 0) visibleFields.clear();
            visibleFields.add(DataKey.Symbol);
            visibleFields.add(DataKey.LongName);
            visibleFields.add(DataKey.Nominal);
            visibleFields.add(DataKey.PctChg);
            visibleFields.add(DataKey.NetChg);
            visibleFields.add(DataKey.TradeDate);
        }
    }

    public final void updateField(DataKey fieldId, Quote q) {
        // A null quote or None changes nothing.
        if (q == null || fieldId == DataKey.None) return;
        // Cases are DataKey ordinals
        switch (fieldId.ordinal()) {
            case 167:
                setText(views.nameView, q.getDisplayName(appSettings.language));
                break;
            case 206:
                setTextWithObjectAsync(views.priceView,
                        ValueFormat.formatValue(QuoteField.FormatIndexNominal, q.nominal),
                        CellStyle.StyleUpDown, q.pctChg, true);
                break;
            case 210:
                setTextAsync(views.otherView, CellStyle.PctChg, q.pctChg, false);
                // Also repaints the field for Nominal, so the price follows the percent change.
                updateField(DataKey.Nominal, q);
                break;
        }
        // When the field is the sortKey, otherView gets its formatted text after the first switch
        // has run. An ordinal with no case below writes "".
        if (fieldId == sortKey) {
            String text = null;
            switch (fieldId.ordinal()) {
                case 178:
                    text = ValueFormat.formatDate(QuoteField.TradeDate, q.tradeDate);
                    break;
                case 209:
                    text = ValueFormat.formatValue(QuoteField.NetChg, q.netChg);
                    break;
                case 210:
                    text = ValueFormat.formatValue(QuoteField.PctChg, q.pctChg);
                    break;
            }
            setText(views.otherView, (text != null) ? text : "");
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    public RowHolder(Activity host, ViewGroup parent) {
        super(host, parent);

        sortFields = new ArrayList();
        // Both lists are filled before first use, so a new holder can be bound and cycled at once.
        fillVisibleFields();

        synchronized (sortFields) {
            if (sortFields.size() > 0) sortFields.clear();
            sortFields.add(DataKey.PctChg);
            sortFields.add(DataKey.NetChg);
            sortFields.add(DataKey.TradeDate);
        }
        this.sortKey = DataKey.None;
    }
}
