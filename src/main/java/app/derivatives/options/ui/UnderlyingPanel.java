package app.derivatives.options.ui;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.BaseApplication;
import app.core.mobile.data.futures.FuturesQuote;
import app.core.mobile.feed.FeedItem;
import app.core.mobile.feed.QuoteListener;
import app.core.mobile.model.DisplayTheme;
import app.format.QuoteField;
import app.core.mobile.ui.base.ViewController;
import app.core.mobile.util.FormatUtil;
import app.format.CellStyle;
import app.order.util.UiUtil;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows the quote of one futures instrument. It redraws a field only when an update belongs to the
 * instrument bound to this panel.
 */
public class UnderlyingPanel extends ViewController implements QuoteListener {

    public final PanelLabels labels = new PanelLabels(null);

    public final ArrayList fieldOrder = new ArrayList<>();

    public FuturesQuote instrument = null;

    public UnderlyingPanel(Activity activity, ViewGroup parent) {
        super(activity, parent);
        resetFields();
    }

    /**
     * Sets the order in which refresh binds the fields. It locks the list because refresh walks
     * the same list under the same lock.
     */
    public final void resetFields() {
        synchronized (this.fieldOrder) {
            if (this.fieldOrder.size() > 0) {
                this.fieldOrder.clear();
            }
            this.fieldOrder.add(QuoteField.BidPrice);
            this.fieldOrder.add(QuoteField.BidQty);
            this.fieldOrder.add(QuoteField.AskPrice);
            this.fieldOrder.add(QuoteField.AskQty);
            this.fieldOrder.add(QuoteField.AskQty);
            this.fieldOrder.add(QuoteField.Nominal);
            this.fieldOrder.add(QuoteField.LastQty0);
            this.fieldOrder.add(QuoteField.OpenInterest);
            this.fieldOrder.add(QuoteField.Volume);
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void applyTheme(DisplayTheme app) {
        super.applyTheme(app);
    }

    @Override
    public void onFieldUpdated(FeedItem instrument, QuoteField field) {
        if (instrument instanceof FuturesQuote) {
            FuturesQuote quote = (FuturesQuote) instrument;
            if (quote.equals(this.instrument)) {
                bindField(field, quote);
            }
        }
    }

    /**
     * Rebinds every field in fieldOrder, then posts PanelRefreshTask to the UI thread through the
     * shared handler.
     */
    public void refresh() {
        this.enabled = false;
        // With no bound instrument, an empty quote is bound so the labels are rewritten instead of
        // keeping old values.
        final FuturesQuote value = (this.instrument != null) ? this.instrument : new FuturesQuote("");
        synchronized (this.fieldOrder) {
            for (QuoteField f : (ArrayList<QuoteField>) fieldOrder) {
                bindField(f, value);
            }
        }
        Runnable task = new PanelRefreshTask(this);
        UiUtil.runOnUiThread(task, BaseApplication.uiHandler);
    }

    /**
     * A null instrument or the None field does nothing. Bid and ask fields return early with their
     * bid or ask style. The other fields fall through to plain setText.
     */
    public final void bindField(QuoteField field, FuturesQuote instrument) {
        if (instrument == null) return;
        if (field != QuoteField.None) {
            TextView tf;
            String text;
            switch (field) {
                case BidPrice: {
                    tf = this.labels.bidPrice;
                    text = FormatUtil.format(QuoteField.FormatFuturesNominal, instrument.bidPrice);
                    setTextWithFlag(tf, text, CellStyle.StyleBid, true);
                    return;
                }
                case BidQty: {
                    tf = this.labels.bidQty;
                    // Quantities are shown in parentheses, for example "(%s)" around the formatted
                    // bid quantity.
                    text = String.format(Locale.US, "(%s)", FormatUtil.format(QuoteField.FuturesQty, instrument.bidQty));
                    setTextWithFlag(tf, text, CellStyle.StyleBid, true);
                    return;
                }
                case AskPrice: {
                    tf = this.labels.askPrice;
                    text = FormatUtil.format(QuoteField.FormatFuturesNominal, instrument.askPrice);
                    setTextWithFlag(tf, text, CellStyle.StyleAsk, true);
                    return;
                }
                case AskQty: {
                    tf = this.labels.askQty;
                    text = String.format("(%s)", FormatUtil.format(QuoteField.FuturesQty, instrument.askQty));
                    setTextWithFlag(tf, text, CellStyle.StyleAsk, true);
                    return;
                }
                case OpenInterest: {
                    tf = this.labels.openInterest;
                    text = FormatUtil.format(QuoteField.FuturesQty, instrument.openInterest);
                    break;
                }
                case Volume: {
                    tf = this.labels.volume;
                    text = FormatUtil.format(QuoteField.Volume, instrument.volume);
                    break;
                }
                case Nominal: {
                    tf = this.labels.nominal;
                    text = FormatUtil.format(QuoteField.FormatFuturesNominal, instrument.nominal);
                    break;
                }
                case LastQty0: {
                    tf = this.labels.lastQty;
                    text = String.format(Locale.US, "(%s)", FormatUtil.format(QuoteField.FuturesQty, instrument.lastQty));
                    break;
                }
                // Fields without a label in this panel are skipped.
                default: return;
            }
            setText(tf, text);
        }
    }
}
