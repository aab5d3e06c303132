/*
 * Binds one watchlist row to a live quote. The adapter sets the row's quote, column and flags;
 * refresh writes every key in columns into the views through bindColumn; and onItemClicked rebinds
 * a single key when the subscribed quote reports a change. The extended flag decides which keys
 * are in columns and extraColumns, and setExtended rebuilds both lists and resubscribes. View
 * changes that must run on the UI thread are posted as small Runnable tasks, and both column lists
 * are locked whenever they are rebuilt or walked.
 */
package app.watchlist;

import android.app.Activity;
import android.view.ViewGroup;

import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.common.language.Language;
import app.config.SessionState;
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
import app.ui.ThemeKey;

import app.compat.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public class WatchlistRow extends TableRowBinder implements ItemCallback {

    public void setExtended(boolean isExtended) {
        // The flag is set first because both rebuild methods read it.
        extended = isExtended;
        rebuildExtraColumns();
        rebuildColumns();

        // An existing quote is unsubscribed and resubscribed so that it reports the new column
        // set; with no quote, only the lists change.
        SubscriptionRegistry registry = this.quote;
        if (registry != null) {
            registry.removeSubscriber(this);
            this.quote.subscribeAll(this, this.columns);
        }

        // Extended rows indent the name by 25 dp and other rows by 10 dp, converted to pixels.
        final int value = StockHelper.dpToPx(extended ? 25 : 10);

        StockHelper.runOnUiThread(new RowMarginTask(this, value), BaseApplication.currentActivity);
    }

    public final void bindColumn(DataKey column, Quote quote) {
        // A null quote or the None key binds nothing.
        if (quote != null && !(column == DataKey.None)) {
            QuoteField qf;
            Number nm;
            boolean forRT;
            // Case labels are DataKey ordinals, so they depend on the enum's declaration order.
            switch (column.ordinal()) {
                case 167:
                    // This branch writes the formatted symbol and the market tag derived from the
                    // quote's code.
                    setText(views.symbolText, ValueFormat.formatLabel(QuoteField.FormatSymbol, quote.code));
                    Exchange exchange = StockHelper.getExchange(quote.code);
                    setTextWithObject(views.exchangeText, ValueFormat.getMarketButtonLabel(exchange), CellStyle.Exchange, exchange);
                    break;
                case 171:
                    // The name comes from the quote in the app's language. If that is empty,
                    // extended rows look up the session's dateMap entry, trying the app language
                    // and then English, and other rows ask sessionState for a label.
                    String label = quote.getDisplayName(appSettings.language);
                    if (StringUtils.isNullOrEmpty(label)) {
                        if (extended) {
                            SessionState sessionState = this.sessionState;
                            String code = quote.code;
                            Language defaultLanguage = appSettings.language;
                            Objects.requireNonNull(sessionState);
                            if (!StringUtils.isNullOrEmpty(code)) {
                                // A code missing from dateMap leaves the name empty.
                                app.market.model.Quote quoteModel = sessionState.dateMap.containsKey(code) ? (app.market.model.Quote) sessionState.dateMap.get(code) : null;
                                label = quoteModel != null ? quoteModel.attributes.getOrFallback(defaultLanguage, Language.English) : null;
                                if (StringUtils.isNullOrEmpty(label)) {
                                    label = "";
                                }
                            } else {
                                label = "";
                            }
                        } else {
                            label = this.sessionState.getLabel(quote.code, this.appSettings.language);
                        }
                    }
                    setText(views.nameText, label);
                    break;
                case 206:
                    nm = quote.nominal;

                    qf = QuoteField.Nominal;

                    label = ValueFormat.formatValue(qf, nm);
                    // The price text is styled up or down by the percentage change and set
                    // asynchronously.
                    CellStyle cellStyle = CellStyle.StyleUpDown;
                    forRT = true;
                    double pctchg = quote.pctChg;
                    setTextWithObjectAsync(views.priceText, label, cellStyle, pctchg, forRT);
                    break;
                case 210:
                    // This branch sets the other value from the percentage change, then calls
                    // bindColumn again with the nominal key to refresh the price.
                    setTextAsync(views.otherValueText, CellStyle.PctChg, quote.pctChg, false);
                    bindColumn(DataKey.Nominal, quote);
                    break;
            }

            // Only the row's chosen column writes the other value; a chosen key with no case below
            // sets it to an empty string.
            if (column == this.column) {
                String ds = "";
                switch (column.ordinal()) {
                    case 209:
                        qf = QuoteField.NetChg;

                        nm = quote.netChg;
                        ds = ValueFormat.formatValue(qf, nm);
                        break;
                    case 210:
                        qf = QuoteField.PctChg;

                        nm = quote.pctChg;
                        ds = ValueFormat.formatValue(qf, nm);
                        break;
                    case 228:
                        qf = QuoteField.Volume;

                        nm = quote.volRaw;
                        ds = ValueFormat.formatValue(qf, nm);
                        break;
                    case 234:
                        qf = QuoteField.Turnover;

                        nm = quote.value;
                        ds = ValueFormat.formatValue(qf, nm);
                        break;
                    case 249:
                        qf = QuoteField.FuturesQty;

                        nm = quote.openInterest;
                        ds = ValueFormat.formatValue(qf, nm);
                        break;
                }

                setText(views.otherValueText, ds != null ? ds : "");
            }
        }

    }

    public void refresh() {
        // The row is disabled while binding; EnableRowTask re-enables it on the UI thread
        // afterwards.
        this.enabled = false;
        // Without a quote, columns are bound against a fresh Quote built from an empty code, so
        // bindColumn's null check does not skip them.
        Quote current = this.quote == null ? new Quote("") : this.quote;
        // Locking columns keeps rebuildColumns from clearing the list during the iteration.
        synchronized (this.columns) {
            Iterator iterator = this.columns.iterator();

            while (iterator.hasNext()) {
                DataKey column = (DataKey) iterator.next();
                this.bindColumn(column, current);
            }
        }

        Runnable enableTask = new EnableRowTask(this);
        StockHelper.runOnUiThread(enableTask, BaseApplication.currentActivity);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void applyHighlight(CardTier tier) {
        super.applyHighlight(tier);
        // The layout gives the name, market tag and symbol no colour; they take the theme's.
        int text = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF);
        views.nameText.setTextColor(text);
        views.exchangeText.setTextColor(text);
        views.symbolText.setTextColor(text);
    }

    @Override
    public void onItemClicked(SubscriptionRegistry assigner, DataKey column) {
        // Updates from any other registry, or from a quote that is not the current one, are
        // ignored, so callbacks from a quote the row no longer shows do not overwrite its views.
        if (assigner instanceof Quote) {
            Quote updated = (Quote) assigner;
            if (updated.equals(this.quote)) {
                this.bindColumn(column, updated);
            }
        }
    }

    public final void rebuildExtraColumns() {
        // This is the list ToggleClickListener passes to nextValue. Extended rows get pct change,
        // net change, volume and open interest; other rows get pct change, net change and value.
        synchronized (this.extraColumns) {
            this.extraColumns.clear();
            this.extraColumns.add(DataKey.PctChg);
            this.extraColumns.add(DataKey.NetChg);
            if (this.extended) {
                this.extraColumns.add(DataKey.Volume);
                this.extraColumns.add(DataKey.OpenInterest);
            } else {
                this.extraColumns.add(DataKey.Value);
            }
        }
    }

    public final void rebuildColumns() {
        synchronized (this.columns) {
            // Both layouts bind symbol, name, nominal and the two changes; extended rows add
            // volume and open interest, and other rows add value.
            this.columns.clear();
            this.columns.add(DataKey.Symbol);
            this.columns.add(DataKey.LongName);
            this.columns.add(DataKey.Nominal);
            this.columns.add(DataKey.PctChg);
            this.columns.add(DataKey.NetChg);
            if (this.extended) {
                this.columns.add(DataKey.Volume);
                this.columns.add(DataKey.OpenInterest);
            } else {
                this.columns.add(DataKey.Value);
            }
        }
    }

    public final RowViews views = new RowViews();
    /**
     * Key shown in the third value slot; None until the adapter assigns one.
     */
    public DataKey column;
    /**
     * Keys that refresh binds and that the quote is subscribed for.
     */
    public final ArrayList columns;
    /**
     * Keys the third value slot steps through on each toggle.
     */
    public final ArrayList extraColumns;
    /**
     * True puts the row in selection display, which shows the checkbox and drag handle instead of
     * the values.
     */
    public boolean selected;
    public boolean extended;
    /**
     * Quote currently bound and subscribed; null when there is none.
     */
    public Quote quote;

    public WatchlistRow(Activity activity, ViewGroup container) {
        super(activity, container);
        this.column = DataKey.None;
        this.columns = new ArrayList();
        this.extraColumns = new ArrayList();
        this.selected = false;
        this.extended = false;
        // Both lists are built at construction so that refresh and the toggle have keys before
        // setExtended is ever called.
        this.rebuildColumns();
        this.rebuildExtraColumns();
    }
}
