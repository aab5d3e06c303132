/*
 * Binds one quote row of the list to a Quote and keeps it current. columns lists the keys the row
 * draws and subscribes to; reload redraws every one of them through updateColumn, and
 * onItemClicked redraws a single key when it is called back with the same Quote. updateColumn
 * writes the fixed cells for the ordinals it matches and, when the key equals sortMode, also fills
 * the third text cell. SortClickListener passes sortColumns and sortMode to nextValue to choose
 * the next sort key.
 */
package app.equity.us;

import android.app.Activity;
import android.view.ViewGroup;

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
import app.ui.BaseApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class QuoteRow extends TableRowBinder implements ItemCallback {
    public final RowViews views;
    public Quote quote;
    public DataKey sortMode;
    /**
     * Container given to the constructor; QuoteListAdapter inflates the row layout against it.
     */
    public ViewGroup parent;
    public ArrayList<DataKey> columns;
    /**
     * Keys the sort button cycles through; set once in the constructor.
     */
    public ArrayList<DataKey> sortColumns;

    public QuoteRow(Activity activity, ViewGroup container) {
        super(activity, container);
        this.views = new RowViews(null);
        this.sortMode = DataKey.None;
        this.parent = null;
        this.columns = new ArrayList<DataKey>();
        this.sortColumns = new ArrayList<DataKey>();

        parent = container;

        initColumns();

        synchronized (sortColumns) {
            sortColumns.clear();
            sortColumns.add(DataKey.PctChg);
            sortColumns.add(DataKey.NetChg);
            sortColumns.add(DataKey.Value);
        }
        sortMode = DataKey.None;
    }

    /**
     * Sets enabled false, redraws every column, then posts DataLoadedSetter through
     * StockHelper.runOnUiThread with the current activity, which sets enabled back to true.
     */
    public void reload() {
        enabled = false;
        Quote quote = this.quote;
        if (quote == null) {
            // Drawing from an empty Quote rewrites the cells a recycled view still shows;
            // updateColumn would skip a null quote and leave them untouched.
            quote = new Quote("");
        }

        // Locked on columns, the same lock initColumns takes, so the list is not cleared while it
        // is being iterated.
        synchronized (columns) {
            Iterator<DataKey> it = columns.iterator();
            while (it.hasNext()) {
                updateColumn(it.next(), quote);
            }
        }

        DataLoadedSetter r = new DataLoadedSetter(this);
        final Locale androidLocale = StockHelper.vietnamLocale;
        Activity a = BaseApplication.currentActivity;
        StockHelper.runOnUiThread(r, a);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void applyHighlight(CardTier cardTier) {
        super.applyHighlight(cardTier);
    }

    @Override
    public void onItemClicked(SubscriptionRegistry item, DataKey dataKey) {
        if (item instanceof Quote) {
            Quote quote = (Quote) item;
            if (quote.equals(this.quote)) {
                updateColumn(dataKey, quote);
            }
        }
    }

    /**
     * Clears first, so repeated calls leave exactly these six keys and never duplicates.
     */
    public final void initColumns() {
        synchronized (columns) {
            columns.clear();
            columns.add(DataKey.Symbol);
            columns.add(DataKey.LongName);
            columns.add(DataKey.Nominal);
            columns.add(DataKey.PctChg);
            columns.add(DataKey.NetChg);
            columns.add(DataKey.Value);
        }
    }

    /**
     * Returns at once for a null quote or None. Keys matching no case skip the first switch; the
     * second switch runs only for the current sort key and always rewrites the third text cell.
     */
    public final void updateColumn(DataKey column, Quote quote) {
        if (quote == null || column == DataKey.None) {
            return;
        }

        // DataKey ordinals of the displayed columns
        switch (column.ordinal()) {
            case 206:
                setTextWithObjectAsync(views.priceView, ValueFormat.formatValue(QuoteField.Nominal, quote.nominal), CellStyle.StyleUpDown, quote.pctChg, true);
                break;

            case 171:
                setText(views.nameView, quote.getDisplayName(appSettings.language));
                break;

            case 209:
                setTextAsync(views.otherView, CellStyle.PctChg, quote.netChg, false);
                updateColumn(DataKey.Nominal, quote);
                break;

            case 167:
                String text1 = ValueFormat.formatLabel(QuoteField.FormatSymbol, quote.code);
                setText(views.symbolView, text1);
                // The exchange comes from the code itself and is shown with CellStyle.Exchange.
                Exchange exchange = StockHelper.getExchange(quote.code);
                setTextWithObject(views.exchangeView, ValueFormat.getMarketButtonLabel(exchange), CellStyle.Exchange, exchange);
                break;
        }
        if (column == sortMode) {
            String text2 = null;
            switch (column.ordinal()) {
                case 234:
                    text2 = ValueFormat.formatValue(QuoteField.Turnover, quote.value);
                    break;
                case 210:
                    text2 = ValueFormat.formatValue(QuoteField.PctChg, quote.pctChg);
                    break;
                case 209:
                    text2 = ValueFormat.formatValue(QuoteField.NetChg, quote.netChg);
                    break;
            }
            // A sort key with no formatter here blanks the cell instead of passing null to
            // setText.
            text2 = (text2 != null) ? text2 : "";
            setText(views.otherView, text2);
        }
    }
}
