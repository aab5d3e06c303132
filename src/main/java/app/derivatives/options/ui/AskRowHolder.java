/*
 * Binds one ask-list row to a live Quote. It keeps the DataKey fields it subscribes to, and
 * updateCell writes each field's value into the matching TextView. onItemClicked, the ItemCallback
 * entry point, redraws only the one field it is given. AskAdapter sets quote, calls initFields and
 * passes types to subscribeAll, then calls refresh to redraw every field. refresh disables the
 * row, rewrites its cells and posts MarkStaleTask through StockHelper.runOnUiThread to enable it
 * again; types is locked on its own monitor in both initFields and refresh.
 */
package app.derivatives.options.ui;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.BaseApplication;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.field.CardTier;
import app.field.DataKey;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.data.context.Quote;
import app.table.view.TableRowBinder;

import java.util.ArrayList;
import java.util.Locale;

public class AskRowHolder extends TableRowBinder implements ItemCallback {
    /**
     * Fields passed to subscribeAll and walked by refresh; every access in this class holds its
     * monitor.
     */
    public final ArrayList types;
    /**
     * The bound live quote, or null while the row has none, in which case refresh draws from a
     * placeholder.
     */
    public Quote quote;
    public final AskRowViews labels;

    /**
     * Resets the list of subscribed fields
     */
    public final void initFields() {
        // Holds the same lock as refresh, so the list is never cleared while refresh iterates it.
        synchronized (this.types) {
            if (this.types.size() > 0) {
                this.types.clear();
            }

            this.types.add(DataKey.BidPrice);
            this.types.add(DataKey.BidQty);
            this.types.add(DataKey.AskPrice);
            ArrayList list = this.types;
            DataKey t = DataKey.AskQty;
            list.add(t);
            this.types.add(t);
            this.types.add(DataKey.Nominal);
            this.types.add(DataKey.LastQty0);
            this.types.add(DataKey.OpenInterest);
            this.types.add(DataKey.Volume);
        }
    }

    /**
     * Updates the label bound to the given field from the quote
     *
     * @param type field to update
     */
    public final void updateCell(DataKey type, Quote quote) {
        // Nothing is drawn for a null quote or DataKey.None.
        if (quote != null && type != DataKey.None) {
            // Dispatch on the field's position in DataKey
            int ordinal = type.ordinal();
            TextView label;
            QuoteField format;
            Number value;
            double raw;
            // The branches depend on the enum's declaration position, so reordering DataKey
            // changes which label a field reaches. The three nested checks share the plain setText
            // exit at the end.
            if (ordinal != 206) {
                if (ordinal != 228) {
                    if (ordinal != 249) {
                        if (ordinal != 340) {
                            TextView cell;
                            String text;
                            CellStyle style;
                            switch (ordinal) {
                                // Prices use the futures nominal format, and each is drawn through
                                // setTextWithFlag with the bid or ask cell style.
                                case 237:
                                    cell = labels.bidPriceLabel;
                                    text = ValueFormat.formatValue(QuoteField.FormatFuturesNominal, quote.bidPrice);
                                    style = CellStyle.StyleBid;
                                    break;
                                case 238:
                                    cell = labels.askPriceLabel;
                                    text = ValueFormat.formatValue(QuoteField.FormatFuturesNominal, quote.askPrice);
                                    style = CellStyle.StyleAsk;
                                    break;
                                case 239:
                                    cell = labels.bidQtyLabel;
                                    // Quantities are shown in parentheses: a formatted quantity X
                                    // appears as "(X)".
                                    text = String.format(Locale.US, "(%s)",
                                            ValueFormat.formatValue(QuoteField.FuturesQty, Long.valueOf(quote.bidQty)));
                                    style = CellStyle.StyleBid;
                                    break;
                                case 240:
                                    cell = labels.askQtyLabel;
                                    text = String.format(Locale.US, "(%s)",
                                            ValueFormat.formatValue(QuoteField.FuturesQty, Long.valueOf(quote.askQty)));
                                    style = CellStyle.StyleAsk;
                                    break;
                                default:
                                    // Any position not matched here leaves the row unchanged.
                                    return;
                            }
                            setTextWithFlag(cell, text, style, true);
                            return;
                        }
                        // The last quantity is put in parentheses like bid and ask quantities, but
                        // it is set with no cell style.
                        String qtyText = String.format(Locale.US, "(%s)",
                                ValueFormat.formatValue(QuoteField.FuturesQty, Long.valueOf(quote.lastQty0)));
                        setText(labels.lastQtyLabel, qtyText);
                        return;
                    }
                    // Open interest goes to the OI label in quantity format.
                    label = labels.oiLabel;
                    format = QuoteField.FuturesQty;
                    value = quote.openInterest;
                } else {
                    // volRaw fills the turnover label in volume format.
                    label = labels.turnoverLabel;
                    format = QuoteField.Volume;
                    raw = quote.volRaw;
                    value = raw;
                }
            } else {
                // nominal fills the last-price label in the futures nominal format.
                label = labels.lastLabel;
                format = QuoteField.FormatFuturesNominal;
                raw = quote.nominal;
                value = raw;
            }
            setText(label, ValueFormat.formatValue(format, value));
        }
    }

    /**
     * Fills types before the holder can be subscribed, so refresh already has fields to draw on a
     * new row.
     */
    public AskRowHolder(Activity activity, ViewGroup viewParent) {
        super(activity, viewParent);
        this.labels = new AskRowViews(null);
        this.types = new ArrayList();
        this.quote = null;
        initFields();
    }

    @Override
    public void applyHighlight(CardTier formatter) {
        super.applyHighlight(formatter);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void onItemClicked(SubscriptionRegistry item, DataKey type) {
        // Ignores items that are not data-context Quotes or that differ from the current quote, so
        // a late update for a previously bound quote cannot overwrite this row.
        if (!(item instanceof Quote)) {
            return;
        }

        Quote other = (Quote) item;

        if (other.equals(quote)) {
            updateCell(type, other);
        }
    }

    public void refresh() {
        // The row stays disabled while its cells are rewritten. MarkStaleTask sets enabled back to
        // true once the UI thread runs it.
        this.enabled = false;

        Quote quote = this.quote;

        if (quote == null) {
            // When no quote is bound, a placeholder Quote lets the loop still call updateCell for
            // every field.
            quote = new Quote("");
        }

        synchronized (this.types) {
            for (DataKey type : (ArrayList<DataKey>) this.types) {
                updateCell(type, quote);
            }
        }

        MarkStaleTask task = new MarkStaleTask(this);

        Locale locale = StockHelper.vietnamLocale;
        // Posts the re-enable step through StockHelper with the current activity, after every cell
        // has been written.
        StockHelper.runOnUiThread(task, BaseApplication.currentActivity);
    }
}
