/*
 * Binds one holding's detail row to its labels from two sources, a Quote and a Position.
 * onItemClicked receives a changed subscription plus the key that changed and routes it by type.
 * updateHolding fills the name and nominal from a Quote, and updateQuote fills the code, price,
 * quantities, market, value and profit labels from a Position. The futures flag picks between
 * futures and equity formats and column sets. The two column lists name the keys the short and
 * full layouts show.
 */
package app.orders;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.account.model.Position;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.compat.StringUtils;
import app.data.context.Quote;
import app.field.CardTier;
import app.field.DataKey;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.UiThreadHelper;
import app.format.ValueFormat;
import app.model2.Instrument;
import app.table.view.TableRowBinder;
import app.ui.BaseApplication;

import java.util.ArrayList;

/**
 * Holding detailed information view
 * Display the selected holding details (either Equity or Futures).
 */
public class HoldingDetailView extends TableRowBinder implements ItemCallback{

    /**
     * Label views that the update methods write into.
     */
    public final HoldingViews views;
    public ArrayList shortColumns = new ArrayList<>();
    public ArrayList fullColumns = new ArrayList<>();
    /**
     * While this field is null, updateQuote also writes the name and exchange labels from the
     * Position.
     */
    public Quote holding = null;
    public Position quote = null;
    /**
     * The constructor builds both column lists while this is still false, so after setting it the
     * init methods must be called again to get the futures columns.
     */
    public boolean futures = false;
    /**
     * Construct a HoldingDetailView instance.
     * @param root root view
     */
    public HoldingDetailView(Activity act, ViewGroup root) {
        super(act, root);
        views = new HoldingViews();
        parentView = root;
        // Both lists are built here with futures false, which gives the equity columns.
        initShortColumns();
        initFullColumns();
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void applyHighlight(CardTier theme) {
        super.applyHighlight(theme);
    }

    /**
     * Quote updates go to updateHolding and Position updates go to updateQuote; any other
     * subscription type is ignored.
     */
    @Override
    public void onItemClicked(SubscriptionRegistry sub, DataKey bitmask) {
        if (sub instanceof Quote) {
            updateHolding(bitmask, (Quote)sub);
        } else if (sub instanceof Position) {
            updateQuote(bitmask, (Position)sub);
        }
    }

    /**
     * A null holding or DataKey.None does nothing, and any key other than LongName or Nominal
     * falls through the switch unchanged.
     */
    public final void updateHolding(final DataKey bitmask, final Quote holding) {
        if (holding == null) {
            return;
        }
        if (bitmask == DataKey.None) {
            return;
        }

        switch(bitmask) {
            case LongName:
                // The name is looked up for the app's current language.
                String name = holding.longNameHolder.get(appSettings.language);
                if (StringUtils.isEmpty(name)) {
                    // An empty name falls back to a lookup by the holding's code: quoteMap
                    // attributes when futures is set, otherwise findFuturesItem's local names.
                    if (futures) {
                        app.market.model.Quote futuresQuote = (app.market.model.Quote) sessionState.quoteMap.get(holding.code);
                        name = (futuresQuote == null) ? "" : futuresQuote.attributes.get(appSettings.language);
                    } else {
                        Instrument instrument = sessionState.findFuturesItem(holding.code, false);
                        name = (instrument == null) ? "" : instrument.localNames.get(appSettings.language);
                    }
                    // When both the Quote's name and the looked-up name are empty, the raw code is
                    // shown; for example a null lookup gives "" and then the code.
                    if (StringUtils.isEmpty(name)) {
                        name = holding.code;
                    }
                }
                setText(views.nameLabel, name);
                break;
            case Nominal:
                // The nominal is formatted with FormatFuturesNominal for futures and
                // QuoteField.Nominal otherwise.
                setText(views.nominalLabel, ValueFormat.formatValue(futures ? QuoteField.FormatFuturesNominal : QuoteField.Nominal, holding.nominal));
                break;
        }
    }

    public final void updateQuote(final DataKey bitmask, final Position quote) {
        if (quote == null) {
            return;
        }
        if (bitmask == DataKey.None) {
            return;
        }

        // Each key writes only its own label; NetQty and AvailQty both write qtyLabel, so the
        // later update replaces the earlier one.
        switch(bitmask) {
            case StockCode:
                String code = ValueFormat.formatLabel(QuoteField.FormatSymbol, quote.subCode);
                setText(views.symbolLabel, code);
                break;
            case StockName:
                // The name from updateHolding takes priority, so the Position's name is used only
                // while the holding field is null.
                if (holding == null)
                    setText(views.nameLabel, quote.attributes.get(appSettings.language));
                break;
            case AvgPrice:
                setText(views.priceLabel, ValueFormat.formatValue(QuoteField.FormatAvgPrice, quote.avgPrice));
                // The average price counts as missing when it is NaN or not above zero; an average
                // of 0.0, for example, gives true.
                boolean noAvgPrice = Double.isNaN(quote.avgPrice.doubleValue()) || quote.avgPrice <= 0.0;
                // The flag goes to ProfitVisibilityRunnable, which runs on the UI thread of the
                // current activity.
                Runnable task = new ProfitVisibilityRunnable(this, noAvgPrice);
                UiThreadHelper.runOnUiThread(task, BaseApplication.currentActivity);
                break;
            case NetQty:
                setText(views.qtyLabel, ValueFormat.formatValue(QuoteField.FormatQty, quote.netQty));
                break;
            case AvailQty:
                setText(views.qtyLabel, ValueFormat.formatValue(QuoteField.FormatQty, quote.availQty));
                break;
            case SettledQty:
                // The settled quantity is shown in availQtyLabel.
                setText(views.availQtyLabel, ValueFormat.formatValue(QuoteField.FormatQty, quote.settledQty));
                break;
            case Market:
                // The exchange label is set only while the holding field is null, and it carries
                // the market value with the Exchange style.
                if (holding == null) {
                    setTextWithObject(views.exchangeLabel, ValueFormat.getMarketButtonLabel(quote.market),
                            CellStyle.Exchange, quote.market);
                }
                break;
            case Nominal:
                setText(views.nominalLabel, ValueFormat.formatValue(futures ? QuoteField.FormatFuturesNominal : QuoteField.Nominal, quote.nominal));
                break;
            case MarketValue:
                // The market value is also passed with the StyleDownOnly style, and the profit
                // values with up/down styles, so the label can be styled by the number.
                setTextWithObject(views.marketValueLabel, ValueFormat.formatValue(QuoteField.FormatCashAmount, quote.marketValue), CellStyle.StyleDownOnly, quote.marketValue);
                break;
            case UnrealizedPL:
                setTextWithObject(views.profitLabel, ValueFormat.formatValue(QuoteField.FormatProfit, quote.unrealizedPL), CellStyle.UpDownVal, quote.unrealizedPL);
                break;
            case RealizedPL:
                setTextWithObject(views.profitLabel, ValueFormat.formatValue(QuoteField.FormatProfit, quote.realizedPL), CellStyle.UpDownValSub, quote.realizedPL);
                break;
        }

    }

    /**
     * Set the short list of columns.
     * The columns are: Symbol and LongName, plus Nominal for futures.
     */
    public final void initShortColumns() {
        // The list is cleared and refilled under its own lock, so code that locks the same list
        // sees either the old contents or the complete new set.
        synchronized(shortColumns) {
            shortColumns.clear();
            shortColumns.add(DataKey.Symbol);
            shortColumns.add(DataKey.LongName);
            if (futures) {
                shortColumns.add(DataKey.Nominal);
            }
        }
    }

    /**
     * Set the full list of columns.
     * If for futures, the columns needed are: StockCode, StockName, AvgPrice, NetQty and UnrealizedPL.
     * If the holding is for Equity, the columns needed are: StockCode, StockName, AvgPrice,
     * Market, Nominal, MarketValue, AvailQty, SettledQty, and RealizedPL.
     */
    public final void initFullColumns() {
        // Three keys are shared by both branches; futures adds two more and equity adds six,
        // giving five or nine keys.
        synchronized(fullColumns) {
            fullColumns.clear();
            fullColumns.add(DataKey.StockCode);
            fullColumns.add(DataKey.StockName);
            fullColumns.add(DataKey.AvgPrice);
            if (futures) {
                fullColumns.add(DataKey.NetQty);
                fullColumns.add(DataKey.UnrealizedPL);
            } else {
                fullColumns.add(DataKey.Market);
                fullColumns.add(DataKey.Nominal);
                fullColumns.add(DataKey.MarketValue);
                fullColumns.add(DataKey.AvailQty);
                fullColumns.add(DataKey.SettledQty);
                fullColumns.add(DataKey.RealizedPL);
            }
        }
    }

}
