/*
 * Binds one quote row of the watch list and keeps it current. WatchListAdapter sets sortField,
 * subscribes the row to a Quote for every key in columns, and calls refresh. refresh draws each
 * column through updateColumn. When the Quote later reports a key through onItemClicked, only that
 * column is redrawn. The column currently chosen by sortField also writes its formatted value into
 * otherView, so the third cell always shows the chosen measure. columns and sortColumns are read
 * and rebuilt inside blocks synchronized on the lists themselves.
 */
package app.equity.hk.quote;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.BaseApplication;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.data.context.Quote;
import app.field.CardTier;
import app.field.DataKey;
import app.field.Exchange;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.table.view.TableRowBinder;

import java.util.ArrayList;

public class QuoteRowView extends TableRowBinder implements ItemCallback {
    public final RowViewHolder holder;
    /**
     * Quote this row is subscribed to; null until the adapter binds one.
     */
    public Quote quote;
    /**
     * Key whose value goes into otherView; set by the adapter and advanced by PriceToggleListener.
     */
    public DataKey sortField;
    /**
     * Keys drawn by refresh and passed to subscribeAll; rebuilt by resetColumns.
     */
    public final ArrayList<DataKey> columns = new ArrayList<>();
    /**
     * Candidate keys for the third column, in the order nextValue works through them.
     */
    public final ArrayList<DataKey> sortColumns = new ArrayList<>();

    public QuoteRowView(Activity activity, ViewGroup viewGroup) {
        super(activity, viewGroup);
        this.holder = new RowViewHolder(null);
        this.sortField = DataKey.None;
        this.quote = null;
        resetColumns();
        synchronized (this.sortColumns) {
            this.sortColumns.clear();
            this.sortColumns.add(DataKey.PctChg);
            this.sortColumns.add(DataKey.NetChg);
            this.sortColumns.add(DataKey.Value);
        }
        this.sortField = DataKey.None;
    }

    /**
     * Draws one column. It returns at once for a null quote or DataKey.None, so refresh with an
     * empty placeholder quote still reaches every key in columns.
     */
    public final void updateColumn(DataKey dataKey, Quote quote) {
        String str;
        if (quote == null || dataKey == DataKey.None) {
            return;
        }
        // cases are DataKey ordinals
        switch (dataKey.ordinal()) {
            case 167:
                String formatLabel = ValueFormat.formatLabel(QuoteField.FormatSymbol, quote.code);
                setText(this.holder.symbolView, formatLabel);
                Exchange exchange = StockHelper.getExchange(quote.code);
                setTextWithObject(this.holder.exchangeView, ValueFormat.getMarketButtonLabel(exchange), CellStyle.Exchange, exchange);
                break;
            case 171:
                setText(this.holder.nameView, quote.getDisplayName(this.appSettings.language));
                break;
            case 206:
                setTextWithObjectAsync(this.holder.priceView, ValueFormat.formatValue(QuoteField.Nominal, quote.nominal), CellStyle.StyleUpDown, quote.pctChg, true);
                break;
            case 209:
                setTextAsync(this.holder.otherView, CellStyle.PctChg, quote.netChg, false);
                updateColumn(DataKey.Nominal, quote);
                break;
        }
        // Independent of the switch above: whichever column matches sortField also overwrites
        // otherView with its formatted value.
        if (dataKey == this.sortField) {
            // cases are DataKey ordinals
            switch (dataKey.ordinal()) {
                case 209:
                    str = ValueFormat.formatValue(QuoteField.NetChg, quote.netChg);
                    break;
                case 210:
                    str = ValueFormat.formatValue(QuoteField.PctChg, quote.pctChg);
                    break;
                case 234:
                    str = ValueFormat.formatValue(QuoteField.Turnover, quote.value);
                    break;
                // A sortField without a formatter here blanks otherView rather than leaving stale
                // text.
                default:
                    str = null;
                    break;
            }
            TextView textView = this.holder.otherView;
            if (str == null) {
                str = "";
            }
            setText(textView, str);
        }
    }

    /**
     * Redraws every column. The row is disabled first and re-enabled only by LoadedFlagTask, which
     * is posted to the UI context after the loop.
     */
    public void refresh() {
        this.enabled = false;
        // With no bound quote an empty Quote("") stands in, so the cells are still drawn and not
        // left showing another quote's values.
        Quote quote = this.quote == null ? new Quote("") : this.quote;
        // Locked so resetColumns cannot change the list while it is being iterated.
        synchronized (this.columns) {
            for (DataKey dataKey : this.columns) {
                updateColumn(dataKey, quote);
            }
        }
        StockHelper.runOnUiThread(new LoadedFlagTask(this), BaseApplication.uiContext);
    }

    @Override // java.lang.Object
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override // app.table.view.TableRowBinder
    public void applyHighlight(CardTier cardTier) {
        super.applyHighlight(cardTier);
    }

    @Override // app.base.ItemCallback
    public void onItemClicked(SubscriptionRegistry subscriptionRegistry, DataKey dataKey) {
        if ((subscriptionRegistry instanceof Quote) && ((Quote) subscriptionRegistry).equals(this.quote)) {
            updateColumn(dataKey, (Quote) subscriptionRegistry);
        }
    }

    /**
     * Restores the six default columns; refresh draws them in this order.
     */
    public final void resetColumns() {
        synchronized (this.columns) {
            this.columns.clear();
            this.columns.add(DataKey.Symbol);
            this.columns.add(DataKey.LongName);
            this.columns.add(DataKey.Nominal);
            this.columns.add(DataKey.PctChg);
            this.columns.add(DataKey.NetChg);
            this.columns.add(DataKey.Value);
        }
    }
}
