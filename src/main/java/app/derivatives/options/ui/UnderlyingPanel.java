/*
 * Panel that shows one Quote's bid, ask, last, open interest and volume values in labels. refresh
 * binds every field listed in fieldOrder and then posts BidRowStaleTask to the UI thread.
 * onItemClicked, from ItemCallback, rebinds a single field when the update belongs to the current
 * instrument. fieldOrder is shared between resetFields and refresh and is guarded by synchronizing
 * on the list itself. bindField routes bid and ask fields through setTextWithFlag with a side
 * style, and the other fields through plain setText.
 */
package app.derivatives.options.ui;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.BaseApplication;
import app.data.context.Quote;
import app.base.SubscriptionRegistry;
import app.base.ItemCallback;
import app.field.CardTier;
import app.field.DataKey;
import app.format.QuoteField;
import app.table.view.TableRowBinder;
import app.format.ValueFormat;
import app.format.CellStyle;
import app.format.StockHelper;

import java.util.ArrayList;
import java.util.Locale;

public class UnderlyingPanel extends TableRowBinder implements ItemCallback {

    /**
     * Label views, built from a null argument.
     */
    public final BidRowViews labels = new BidRowViews(null);

    /**
     * The fields refresh binds, in this order; both resetFields and refresh lock on this list.
     */
    public final ArrayList fieldOrder = new ArrayList<>();

    /**
     * Null until assigned; while it is null, refresh binds an empty Quote.
     */
    public Quote instrument = null;

    public UnderlyingPanel(Activity activity, ViewGroup parent) {
        super(activity, parent);
        // Fills fieldOrder so that refresh has fields to bind from the first call.
        resetFields();
    }

    public final void resetFields() {
        synchronized (this.fieldOrder) {
            // Clearing first keeps repeated calls from growing the list.
            if (this.fieldOrder.size() > 0) {
                this.fieldOrder.clear();
            }
            this.fieldOrder.add(DataKey.BidPrice);
            this.fieldOrder.add(DataKey.BidQty);
            this.fieldOrder.add(DataKey.AskPrice);
            this.fieldOrder.add(DataKey.AskQty);
            this.fieldOrder.add(DataKey.AskQty);
            this.fieldOrder.add(DataKey.Nominal);
            this.fieldOrder.add(DataKey.LastQty0);
            this.fieldOrder.add(DataKey.OpenInterest);
            this.fieldOrder.add(DataKey.Volume);
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void applyHighlight(CardTier app) {
        super.applyHighlight(app);
    }

    @Override
    public void onItemClicked(SubscriptionRegistry instrument, DataKey field) {
        // Updates for other instruments, or for objects that are not a Quote, are ignored; the
        // match uses equals, not identity.
        if (instrument instanceof Quote) {
            Quote quote = (Quote) instrument;
            if (quote.equals(this.instrument)) {
                bindField(field, quote);
            }
        }
    }

    public void refresh() {
        this.enabled = false;
        // Falls back to a Quote built with an empty string, so labels are still filled when no
        // instrument is set.
        final Quote value = (this.instrument != null) ? this.instrument : new Quote("");
        // Holds the lock for the whole loop, so resetFields cannot change the list mid-iteration.
        synchronized (this.fieldOrder) {
            for (DataKey f : (ArrayList<DataKey>) fieldOrder) {
                bindField(f, value);
            }
        }
        Runnable task = new BidRowStaleTask(this);
        // The task runs on the UI thread of BaseApplication.currentActivity, after every field has
        // been bound.
        StockHelper.runOnUiThread(task, BaseApplication.currentActivity);
    }

    public final void bindField(DataKey field, Quote instrument) {
        // A null quote or DataKey.None leaves all labels unchanged.
        if (instrument == null) return;
        if (field != DataKey.None) {
            TextView tf;
            String text;
            switch (field) {
                // Bid and ask cases return right after setTextWithFlag with their side's style, so
                // they never reach the shared setText at the end.
                case BidPrice: {
                    tf = this.labels.bidPriceLabel;
                    text = ValueFormat.formatValue(QuoteField.FormatFuturesNominal, instrument.bidPrice);
                    setTextWithFlag(tf, text, CellStyle.StyleBid, true);
                    return;
                }
                case BidQty: {
                    tf = this.labels.bidQtyLabel;
                    // Quantities are wrapped in parentheses around the formatted number, for
                    // example "(150)".
                    text = String.format(Locale.US, "(%s)", ValueFormat.formatValue(QuoteField.FuturesQty, instrument.bidQty));
                    setTextWithFlag(tf, text, CellStyle.StyleBid, true);
                    return;
                }
                case AskPrice: {
                    tf = this.labels.askPriceLabel;
                    text = ValueFormat.formatValue(QuoteField.FormatFuturesNominal, instrument.askPrice);
                    setTextWithFlag(tf, text, CellStyle.StyleAsk, true);
                    return;
                }
                case AskQty: {
                    tf = this.labels.askQtyLabel;
                    text = String.format("(%s)", ValueFormat.formatValue(QuoteField.FuturesQty, instrument.askQty));
                    setTextWithFlag(tf, text, CellStyle.StyleAsk, true);
                    return;
                }
                case OpenInterest: {
                    tf = this.labels.oiLabel;
                    text = ValueFormat.formatValue(QuoteField.FuturesQty, instrument.openInterest);
                    break;
                }
                case Volume: {
                    tf = this.labels.turnoverLabel;
                    text = ValueFormat.formatValue(QuoteField.Volume, instrument.volRaw);
                    break;
                }
                case Nominal: {
                    tf = this.labels.lastLabel;
                    text = ValueFormat.formatValue(QuoteField.FormatFuturesNominal, instrument.nominal);
                    break;
                }
                case LastQty0: {
                    tf = this.labels.lastQtyLabel;
                    text = String.format(Locale.US, "(%s)", ValueFormat.formatValue(QuoteField.FuturesQty, instrument.lastQty0));
                    break;
                }
                // Keys not handled here leave the labels untouched.
                default: return;
            }
            // Open interest, volume, last price and last quantity all end here with unstyled text.
            setText(tf, text);
        }
    }
}
