package com.taltelin.mobilecore.workspace.info.quotevn;

import android.content.Context;
import android.util.AttributeSet;

import app.base.SubscriptionRegistry;
import app.data.context.Quote;
import app.detail.panel.ProductType;
import app.detail.panel.QuoteValueListener;
import app.field.DataKey;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.keypad.v2.grid.GridCell;
import app.keypad.v2.grid.GridCellKind;
import app.keypad.v2.grid.GridColorRefresher;
import app.keypad.v2.grid.GridSelectionListener;
import app.keypad.v2.grid.GridTextRefresher;
import app.keypad.v2.grid.PairView;
import app.model2.Market;
import app.ui.StringRes;

import java.util.ArrayList;

/**
 * Grid of label/value pairs for a VN quote; the rows depend on the ProductType. Price rows can be
 * tapped in a ticket, which hands the price to the valueListener.
 */
public class QuoteVNStockDataView extends PairView implements GridSelectionListener {

    public final ArrayList<DataKey> fields = new ArrayList<>();
    public Quote quote = null;
    public Market exchangeInfo = null;
    public ProductType productType = ProductType.None;
    public QuoteValueListener valueListener = null;
    public boolean priceClickEnabled = false;
    public boolean isTicket = false;
    /** Set once the panel shows a futures contract (its rows come from the futures product types). */
    public boolean futuresMode = false;

    public QuoteVNStockDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.listener = this;
    }

    /** Rows for the product type; cells sharing a row index make up one row. */
    private ArrayList getPairs() {
        ArrayList todos = new ArrayList();
        switch (this.productType) {
            case IndexL:
            case IndexQuarter:
                todos.add(new GridCell(StringRes.LBL_OPEN, DataKey.Open, 0, false));
                todos.add(new GridCell(StringRes.LBL_HIGH, DataKey.High, 1, false));
                todos.add(new GridCell(StringRes.LBL_LOW, DataKey.Low, 2, false));
                break;
            case IndexR:
                todos.add(new GridCell(StringRes.LBL_PREV_CLOSE, DataKey.PrevClose, 0, false));
                todos.add(new GridCell(StringRes.LBL_VOLUME, DataKey.Volume, 1, true));
                todos.add(new GridCell(StringRes.LBL_TOVER, DataKey.Value, 2, true));
                break;
            case StockQuarter:
            case WarrantR:
            case WarrantQuarterR:
                todos.add(new GridCell(StringRes.LBL_CEILING_S, DataKey.Ceiling, 0, false));
                todos.add(new GridCell(StringRes.LBL_REF_PRICE, DataKey.RefPrice, 1, false));
                todos.add(new GridCell(StringRes.LBL_FLOOR_S, DataKey.Floor, 2, false));
                todos.add(new GridCell(StringRes.LBL_AVG_PRICE, DataKey.AvgPrice, 3, false));
                break;
            case WarrantL:
            case WarrantQuarterL:
                todos.add(new GridCell(StringRes.LBL_OPEN, DataKey.Open, 0, false));
                todos.add(new GridCell(StringRes.LBL_HIGH, DataKey.High, 1, false));
                todos.add(new GridCell(StringRes.LBL_LOW, DataKey.Low, 2, false));
                todos.add(new GridCell(StringRes.LBL_FBUY, DataKey.FBuyVol, 3, GridCellKind.Ex, true));
                todos.add(new GridCell(StringRes.LBL_FSELL, DataKey.FSellVol, 4, GridCellKind.Ex, true));
                break;
            case FuturesR:
            case FuturesQuarterR:
                todos.add(new GridCell(StringRes.LBL_CEILING_S, DataKey.Ceiling, 0, false));
                todos.add(new GridCell(StringRes.LBL_REF_PRICE, DataKey.RefPrice, 1, false));
                todos.add(new GridCell(StringRes.LBL_FLOOR_S, DataKey.Floor, 2, false));
                todos.add(new GridCell(StringRes.LBL_OI, DataKey.OpenInterest, 3, true));
                break;
            case FuturesL:
            case FuturesQuarterL:
                todos.add(new GridCell(StringRes.LBL_OPEN, DataKey.Open, 0, false));
                todos.add(new GridCell(StringRes.LBL_HIGH, DataKey.High, 1, false));
                todos.add(new GridCell(StringRes.LBL_LOW, DataKey.Low, 2, false));
                todos.add(new GridCell(StringRes.LBL_VOLUME, DataKey.Volume, 3, true));
                break;
            default:
                break;
        }
        return todos;
    }

    /** The price a row shows, NaN for rows that are no price. */
    public double priceOf(DataKey key, Quote data) {
        if (data == null) return Double.NaN;
        switch (key) {
            case Ceiling: return data.ceiling;
            case Floor: return data.floor;
            case RefPrice: return data.refPrice;
            case Open: return data.open;
            case High: return data.high;
            case Low: return data.low;
            case AvgPrice: return data.avgPrice;
            case PrevClose: return data.prevClose;
            default: return Double.NaN;
        }
    }

    /** Formats one field of the quote into its cell; a key with no row does nothing. */
    public final void updateField(DataKey key, Quote data) {
        if (data == null || key == DataKey.None) return;
        GridCell row = findRow(key);
        if (row == null) return;
        String value;
        switch (key) {
            case Ceiling: value = ValueFormat.formatValue(QuoteField.Ceiling, data.ceiling); break;
            case Floor: value = ValueFormat.formatValue(QuoteField.Floor, data.floor); break;
            case RefPrice: value = ValueFormat.formatValue(QuoteField.RefPrice, data.refPrice); break;
            case AvgPrice: value = ValueFormat.formatValue(QuoteField.FormatAvgPrice, data.avgPrice); break;
            case Open: value = ValueFormat.formatValue(QuoteField.Open, data.open); break;
            case High: value = ValueFormat.formatValue(QuoteField.High, data.high); break;
            case Low: value = ValueFormat.formatValue(QuoteField.Low, data.low); break;
            case PrevClose: value = ValueFormat.formatValue(QuoteField.PrevClose, data.prevClose); break;
            case Volume: value = ValueFormat.formatValue(QuoteField.Volume, data.volRaw); break;
            case Value: value = ValueFormat.formatValue(QuoteField.Turnover, data.value); break;
            case FBuyVol: value = ValueFormat.formatValue(QuoteField.FBuyVol, data.fBuyVol); break;
            case FSellVol: value = ValueFormat.formatValue(QuoteField.FSellVol, data.fSellVol); break;
            case OpenInterest:
                value = data.openInterest == Long.MIN_VALUE ? "" : ValueFormat.formatValue(QuoteField.FuturesQty, data.openInterest);
                break;
            default: value = ""; break;
        }
        setValueText(key, value, interactive && !Double.isNaN(priceOf(key, data)));
    }

    /** Writes every field of the bound quote; with none bound, an empty quote clears the cells. */
    public void refreshFields() {
        final Quote q = (quote == null) ? new Quote("") : quote;
        for (Object key : fields) {
            updateField((DataKey) key, q);
        }
    }

    /**
     * Unsubscribes the old quote, rebuilds the rows for the product type, subscribes the new quote
     * to the fields of those rows and fills them.
     */
    public void bindQuote(Quote data, ProductType type, Market market) {
        if (quote != null) {
            quote.removeSubscriber(this);
            quote = null;
        }
        this.productType = (type == null) ? ProductType.None : type;
        this.exchangeInfo = market;
        final ArrayList newRows = getPairs();
        synchronized (rows) {
            rows.clear();
            rows.addAll(newRows);
        }
        rebuildIndex();
        fields.clear();
        synchronized (rows) {
            for (GridCell row : rows) {
                if (row.cell != DataKey.None) fields.add(row.cell);
            }
        }
        rebuild();
        if (data != null) {
            quote = data;
            data.subscribeAll(this, fields);
        }
        refreshFields();
    }

    /** The market became known for the quote: rebind the same rows to it. */
    public void updateMarket(Market market, Quote data) {
        this.exchangeInfo = market;
        if (data != quote) {
            bindQuote(data, productType, market);
        } else {
            refreshFields();
        }
    }

    /** In a ticket the price rows take taps. */
    public void setIsTicket(boolean ticket) {
        this.isTicket = ticket;
        this.interactive = ticket;
    }

    public void refreshView() {
        rebuild();
        refreshFields();
    }

    public void refreshColors() {
        StockHelper.runOnUiThread(new GridColorRefresher(this), activity);
    }

    public void refreshLayout() {
        StockHelper.runOnUiThread(new GridTextRefresher(this), activity);
        relayoutRows();
    }

    @Override
    public void onCellTapped(PairView sender, DataKey key) {
        if (!priceClickEnabled && !isTicket) return;
        double price = priceOf(key, quote);
        if (valueListener != null && !Double.isNaN(price)) {
            valueListener.onQuoteValueChanged(this, price);
        }
    }

    @Override
    public void onCellLongTapped(PairView sender, DataKey key) {
    }

    @Override
    public void onItemClicked(SubscriptionRegistry sender, DataKey key) {
        // bindQuote runs on the UI thread: the update is made there, while its quote is still bound, so a late
        // update of the last quote never lands in a row rebuilt for the next one
        if (sender instanceof Quote && sender == quote) {
            StockHelper.runOnUiThread(() -> { if (sender == quote) updateField(key, (Quote) sender); }, activity);
        }
    }
}
