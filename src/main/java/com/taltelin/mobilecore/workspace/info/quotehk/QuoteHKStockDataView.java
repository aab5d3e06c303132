/*
 * Builds a grid of labelled quote figures whose cell layout depends on the current OrderKind, and
 * keeps it filled from two subscribed Quote objects: a main quote and an underlying quote.
 * bindData is the entry point. It drops both old subscriptions, asks getPairs for the cell list,
 * replaces the rows, splits the cell keys into mainFields and udrlyFields, subscribes the new
 * quote to mainFields and then refreshes everything. Change notifications arrive in onItemClicked,
 * which routes them to updateField or updateUdrlyField. Each of those formats one value and writes
 * it to the cell that findRow returns. bindData always clears the underlying quote, so
 * setDataContextUdrly must be called after it.
 */
package com.taltelin.mobilecore.workspace.info.quotehk;

import android.content.Context;
import android.util.AttributeSet;

import app.base.SubscriptionRegistry;
import app.data.context.Quote;
import app.field.DataKey;
import app.field.QuoteDelayMode;
import app.format.StockHelper;
import app.format.QuoteField;
import app.format.ValueFormat;
import app.format.CellStyle;
import app.ui.StringRes;
import app.keypad.v2.grid.GridTextRefresher;
import app.keypad.v2.grid.GridSelectionListener;
import app.keypad.v2.grid.PairView;
import app.keypad.v2.grid.GridCellKind;
import app.keypad.v2.grid.GridCell;
import app.page.OrderKind;
import app.common.language.Language;

import java.util.ArrayList;

public class QuoteHKStockDataView extends PairView implements GridSelectionListener {
    /** False while every field is rewritten in bulk, true between single updates. */
    public boolean refreshEnabled = true;


    // fields fed by the main quote
    public final ArrayList mainFields = new ArrayList();
    // fields fed by the underlying quote
    public final ArrayList udrlyFields = new ArrayList();

    /**
     * Main data context, subscribed for the keys in mainFields; null while nothing is bound.
     */
    public Quote quote = null;
    /**
     * Underlying data context, subscribed for the keys in udrlyFields. Its presence also controls
     * whether the theoretical change and the underlying percentage change are shown.
     */
    public Quote udrlyQuote = null;
    /**
     * Selects which cell layout getPairs produces; bindData stores it before rebuilding rows.
     */
    public OrderKind kind = OrderKind.None;

    public QuoteHKStockDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Routes the grid's tap callbacks to this view and asks the grid for at least five rows.
     */
    public final void init() {
        this.listener = this;
        this.minimumRows = 5;
    }

    /**
     * Returns a new list of GridCell entries for the current kind; any ordinal without a case
     * yields an empty list, which leaves the grid with no rows and both field catalogs empty.
     * Cells that share the same integer, such as IEV and IEP at 7 in one layout, are added one
     * after the other, and the second has no label of its own. Label-less and empty-label cells
     * rely on the first cell's label, or on updateField setting one later.
     */
    private ArrayList getPairs() {

        ArrayList todos = new ArrayList();
        // cases are OrderKind ordinals
        switch (this.kind.ordinal()) {
            case 1:
                todos.add(new GridCell(StringRes.LBL_OPEN, DataKey.Open, 0, false));
                todos.add(new GridCell(StringRes.LBL_HIGH, DataKey.High, 1, false));
                todos.add(new GridCell(StringRes.LBL_VOLUME, DataKey.Volume, 2, true));
                break;
            case 2:
                todos.add(new GridCell(StringRes.LBL_PREV_CLOSE, DataKey.PrevClose, 0, false));
                todos.add(new GridCell(StringRes.LBL_LOW, DataKey.Low, 1, false));
                todos.add(new GridCell(StringRes.LBL_TOVER, DataKey.Value, 2, true));
                break;
            case 3:
                todos.add(new GridCell(StringRes.LBL_YEAR_HIGH, DataKey.YearHigh, 0, false));
                todos.add(new GridCell(StringRes.LBL_YEAR_LOW, DataKey.YearLow, 1, false));
                todos.add(new GridCell(StringRes.LBL_MONTH_HIGH, DataKey.High1M, 2, false));
                todos.add(new GridCell(StringRes.LBL_MONTH_LOW, DataKey.Low1M, 3, false));
                todos.add(new GridCell(StringRes.LBL_MA10, DataKey.EMA10, 4, false));
                todos.add(new GridCell(StringRes.LBL_MA50, DataKey.EMA50, 5, false));
                todos.add(new GridCell(StringRes.LBL_RSI14, DataKey.Rsi14, 6, false));
                todos.add(new GridCell(StringRes.LBL_IEP_IEV, DataKey.IEV, 7, GridCellKind.Ex, false));
                todos.add(new GridCell(DataKey.IEP, 7, false));
                todos.add(new GridCell(StringRes.LBL_REF_PRICE, DataKey.RefPriceHK, 8, false));
                todos.add(new GridCell(DataKey.VCMState, 8, false));
                break;
            case 4:
                todos.add(new GridCell(StringRes.LBL_PBOOK, DataKey.PBook, 0, false));
                todos.add(new GridCell(StringRes.LBL_PE, DataKey.PE, 1, false));
                todos.add(new GridCell(StringRes.LBL_EPS, DataKey.EPS, 2, false));
                todos.add(new GridCell(StringRes.LBL_YIELD, DataKey.Yield, 3, GridCellKind.Long, false, false, true, false));
                todos.add(new GridCell(StringRes.LBL_MARKET_CAP, DataKey.MktCap, 4, false));
                todos.add(new GridCell(StringRes.LBL_SPREAD, DataKey.AskSpread, 5, GridCellKind.Ex, false));
                todos.add(new GridCell(DataKey.BidSpread, 5, false));
                todos.add(new GridCell(StringRes.LBL_LOT_SIZE, DataKey.LotSize, 6, false));
                todos.add(new GridCell(StringRes.LBL_IMBAL_QTY, DataKey.ImBalQty, 7, GridCellKind.Long, false, false, true, false));
                todos.add(new GridCell(DataKey.ImBalState, 7, false));
                todos.add(new GridCell(StringRes.LBL_UPPER_LOWER_PRICE, DataKey.LowerPrice, 8, GridCellKind.Ex, false, false, true, false));
                todos.add(new GridCell(DataKey.UpperPrice, 8, false));
                break;
            case 5:
                todos.add(new GridCell(StringRes.LBL_UDRLY_PRICE, DataKey.Nominal, 0, false));
                todos.add(new GridCell(StringRes.LBL_UDRLY_CHG_PCT, DataKey.PctChg, 1, false));
                todos.add(new GridCell(StringRes.LBL_THEORE_CHG, DataKey.TheorePctChg, 2, GridCellKind.Long, false, false, true, false));
                // The empty label is filled at refresh time: the premium case in updateField calls
                // setLabel with a premium or discount text, depending on the sign of the premium.
                todos.add(new GridCell("", DataKey.Premium, 3, false));
                todos.add(new GridCell(StringRes.LBL_OMV, DataKey.Omv, 4, false));
                todos.add(new GridCell(StringRes.LBL_CV_RATIO, DataKey.CvRatio, 5, false));
                todos.add(new GridCell(StringRes.LBL_MONTH_HIGH, DataKey.High1M, 6, false));
                todos.add(new GridCell(StringRes.LBL_MONTH_LOW, DataKey.Low1M, 7, false));
                break;
            case 6:
                todos.add(new GridCell(StringRes.LBL_EX_PRICE, DataKey.ExPrice, 0, false));
                todos.add(new GridCell(StringRes.LBL_IV, DataKey.IV, 1, false));
                todos.add(new GridCell(StringRes.LBL_EFF_GEAR, DataKey.EffGear, 2, false));
                todos.add(new GridCell(StringRes.LBL_DELTA, DataKey.Delta, 3, GridCellKind.Long, false));
                todos.add(new GridCell(StringRes.LBL_LAST_TRADE_DATE, DataKey.LastTradeDate, 4, GridCellKind.Long, false, false, true, false));
                todos.add(new GridCell(StringRes.LBL_SPREAD, DataKey.AskSpread, 5, GridCellKind.Ex, false));
                todos.add(new GridCell(DataKey.BidSpread, 5, false));
                todos.add(new GridCell(StringRes.LBL_LOT_SIZE, DataKey.LotSize, 6, false));
                todos.add(new GridCell(StringRes.LBL_UDRLYING, DataKey.UdrlySymbolRaw, 7, false));
                break;
            case 7:
                todos.add(new GridCell(StringRes.LBL_UDRLY_PRICE, DataKey.Nominal, 0, false));
                todos.add(new GridCell(StringRes.LBL_UDRLY_CHG_PCT, DataKey.PctChg, 1, false));
                todos.add(new GridCell(StringRes.LBL_THEORE_CHG, DataKey.TheorePctChg, 2, GridCellKind.Long, false, false, true, false));
                todos.add(new GridCell(StringRes.LBL_PREMIUM, DataKey.Premium, 3, false));
                todos.add(new GridCell(StringRes.LBL_CV_RATIO, DataKey.CvRatio, 4, false));
                todos.add(new GridCell(StringRes.LBL_MONTH_HIGH, DataKey.High1M, 5, false));
                todos.add(new GridCell(StringRes.LBL_MONTH_LOW, DataKey.Low1M, 6, false));
                break;
            case 8:
                todos.add(new GridCell(StringRes.LBL_EX_PRICE, DataKey.ExPrice, 0, false));
                todos.add(new GridCell(StringRes.LBL_CALL_PRICE, DataKey.CallPrice, 1, false));
                todos.add(new GridCell(StringRes.LBL_EFF_GEAR, DataKey.EffGear, 2, false));
                todos.add(new GridCell(StringRes.LBL_LAST_TRADE_DATE, DataKey.LastTradeDate, 3, GridCellKind.Long, false, false, true, false));
                todos.add(new GridCell(StringRes.LBL_SPREAD, DataKey.AskSpread, 4, GridCellKind.Ex, false));
                todos.add(new GridCell(DataKey.BidSpread, 4, false));
                todos.add(new GridCell(StringRes.LBL_LOT_SIZE, DataKey.LotSize, 5, false));
                todos.add(new GridCell(StringRes.LBL_UDRLYING, DataKey.UdrlySymbolRaw, 6, false));
                break;
            case 9:
            case 10:
            // The three kinds share one layout with kind-specific middle and tail rows; the
            // integer is advanced by hand with index so the rows stay numbered without gaps
            // whichever branches run.
            case 11: {
                final boolean isStock = kind == OrderKind.StockFull;
                final boolean isWarrant = kind == OrderKind.WarrantFull;
                final boolean isCbbc = kind == OrderKind.CBBCFull;
                //
                todos.add(new GridCell(StringRes.LBL_OPEN_PREV, DataKey.PrevClose, 0, GridCellKind.Ex, false, false, true, false));
                todos.add(new GridCell(DataKey.Open, 0, false));
                todos.add(new GridCell(StringRes.LBL_HIGH_LOW, DataKey.Low, 1, GridCellKind.Ex, false));
                todos.add(new GridCell(DataKey.High, 1, false));
                todos.add(new GridCell(StringRes.LBL_VOL_TOVER, DataKey.Value, 2, GridCellKind.Ex, true));
                todos.add(new GridCell(DataKey.Volume, 2, true));
                //
                int index = 3;
                if (isStock) {
                    todos.add(new GridCell(StringRes.LBL_PE_EPS, DataKey.EPS, index, GridCellKind.Ex, false));
                    todos.add(new GridCell(DataKey.PE, index, false));
                    index++;
                    todos.add(new GridCell(StringRes.LBL_PBOOK_YIELD, DataKey.Yield, index, GridCellKind.Ex, false));
                    todos.add(new GridCell(DataKey.PBook, index, false));
                    index++;
                    todos.add(new GridCell(StringRes.LBL_MKTCAP_RSI14, DataKey.Rsi14, index, GridCellKind.Ex, false, false, true, false));
                    todos.add(new GridCell(DataKey.MktCap, index, false));
                    index++;
                    todos.add(new GridCell(StringRes.LBL_MONTH_HIGH_LOW, DataKey.Low1M, index, GridCellKind.Ex, false, false, true, false));
                    todos.add(new GridCell(DataKey.High1M, index, false));
                    index++;
                    todos.add(new GridCell(StringRes.LBL_MA10_50, DataKey.EMA50, index, GridCellKind.Ex, false));
                    todos.add(new GridCell(DataKey.EMA10, index, false));
                    index++;
                } else {
                    // The non-stock branch runs for any kind other than StockFull, and the CBBC
                    // sub-branch below runs only when the kind equals CBBCFull.
                    todos.add(new GridCell(StringRes.LBL_UDRLY_ALL, DataKey.PctChg, index, GridCellKind.Ex, false, false, true, false));
                    todos.add(new GridCell(DataKey.Nominal, index, false));
                    index++;
                    todos.add(new GridCell(StringRes.LBL_THEORE_CHG, DataKey.TheorePctChg, index, GridCellKind.Long, false, false, true, false));
                    index++;
                    if (isCbbc) {
                        todos.add(new GridCell(StringRes.LBL_CALL_EX, DataKey.ExPrice, index, GridCellKind.Ex, false, false, true, false));
                        todos.add(new GridCell(DataKey.CallPrice, index, false));
                        index++;
                        todos.add(new GridCell(StringRes.LBL_EFF_GEAR, DataKey.EffGear, index, false));
                        index++;
                        todos.add(new GridCell(StringRes.LBL_PREMIUM, DataKey.Premium, index, false));
                    } else {
                        todos.add(new GridCell(StringRes.LBL_EX_PRICE, DataKey.ExPrice, index, false));
                        index++;
                        todos.add(new GridCell(StringRes.LBL_IV_PREM, DataKey.Premium, index, GridCellKind.Ex, false));
                        todos.add(new GridCell(DataKey.IV, index, false));
                        index++;
                        todos.add(new GridCell(StringRes.LBL_EFF_GEAR, DataKey.EffGear, index, false));
                    }
                    // This increment follows both sub-branches because each leaves index pointing
                    // at its last added row (premium for a CBBC, effective gearing otherwise).
                    // Without it the OMV row would overwrite that position.
                    index++;
                    todos.add(new GridCell(StringRes.LBL_OMV, DataKey.PctOmv, index, GridCellKind.Bracket, false));
                    todos.add(new GridCell(DataKey.Omv, index, false));
                    index++;
                    todos.add(new GridCell(StringRes.LBL_CV_RATIO, DataKey.CvRatio, index, false));
                    index++;
                    todos.add(new GridCell(StringRes.LBL_LAST_TRADE_DATE, DataKey.LastTradeDate, index, GridCellKind.Long, false));
                    index++;
                }
                todos.add(new GridCell(StringRes.LBL_SPREAD, DataKey.AskSpread, index, GridCellKind.Ex, false));
                todos.add(new GridCell(DataKey.BidSpread, index, false));
                index++;
                todos.add(new GridCell(StringRes.LBL_LOT_SIZE, DataKey.LotSize, index, false));
                index++;
                //
                if (isWarrant || isCbbc) {
                    todos.add(new GridCell(StringRes.LBL_UDRLYING, DataKey.UdrlySymbolRaw, index, false));
                    index++;
                }
                //
                if (isStock) {
                    todos.add(new GridCell(StringRes.LBL_IEP_IEV, DataKey.IEV, index, GridCellKind.Ex, false));
                    todos.add(new GridCell(DataKey.IEP, index, false));
                    index++;
                    todos.add(new GridCell(StringRes.LBL_IMBAL_QTY, DataKey.ImBalQty, index, GridCellKind.Long, false));
                    todos.add(new GridCell(DataKey.ImBalState, index, false));
                    index++;
                    todos.add(new GridCell(StringRes.LBL_REF_PRICE, DataKey.RefPriceHK, index, false));
                    todos.add(new GridCell(DataKey.VCMState, index, false));
                    index++;
                    todos.add(new GridCell(StringRes.LBL_UPPER_LOWER_PRICE, DataKey.LowerPrice, index, GridCellKind.Ex, false));
                    todos.add(new GridCell(DataKey.UpperPrice, index, false));
                }
                break;
            }
            default:
                break;
        }
        return todos;

    }

    @Override
    public void onCellTapped(PairView sender, DataKey key) {
    }

    @Override
    public void onCellLongTapped(PairView sender, DataKey key) {
    }

    /**
     * Stores the display language and posts a GridTextRefresher through StockHelper.runOnUiThread.
     * It then re-runs updateField for four keys whose labels or combined text are produced in
     * updateField, so they pick up the new language.
     */
    public void attach(Language language) {
        this.displayMode = language;
        StockHelper.runOnUiThread(new GridTextRefresher(this), activity);
        // When no quote is bound, a Quote built from null is passed instead, so updateField's null
        // check does not skip these cells.
        final Quote q = (quote == null) ? new Quote(null) : quote;
        updateField(DataKey.RefPriceHK, q);
        updateField(DataKey.ImBalQty, q);
        updateField(DataKey.ImBalState, q);
        updateField(DataKey.Premium, q);
    }

    /**
     * Formats one key from data and writes it to its cell. It does nothing for null data or
     * DataKey.None. Most cases only choose a QuoteField and a number, which are formatted together
     * after the switch. A few cases build the text directly, call setLabel, or call updateField
     * for other keys first. A key with no case, or one whose case leaves value unset, writes an
     * empty string. The cell write is skipped when findRow finds no row, but any nested updates
     * have already run.
     */
    public final void updateField(DataKey key, Quote data) {
        if (data != null && key != DataKey.None) {
            CellStyle style = CellStyle.None;
            Double ratio = null;
            String value = "";
            QuoteField field = null;
            Number number = null;
            // cases are DataKey ordinals
            switch (key.ordinal()) {
                case 180:
                    value = ValueFormat.formatDate(QuoteField.LastTradeDate, data.lastTradeDate);
                    break;
                // This key only triggers refreshes of two other keys, and then writes an empty
                // string to its own cell if it has one.
                case 200:
                    updateField(DataKey.Value, data);
                    updateField(DataKey.IndexValue, data);
                    break;
                case 205:
                    field = QuoteField.FormatLotsize;
                    number = data.lotSize;
                    break;
                // Refreshes the open, high and low cells before formatting the previous close for
                // its own cell, so one notification updates all four figures.
                case 207:
                    updateField(DataKey.Open, data);
                    updateField(DataKey.High, data);
                    updateField(DataKey.Low, data);
                    field = QuoteField.PrevClose;
                    number = data.prevClose;
                    break;
                case 219:
                    field = QuoteField.Open;
                    number = data.open;
                    break;
                case 220:
                    field = QuoteField.High;
                    number = data.high;
                    break;
                case 222:
                    field = QuoteField.FormatMonthHigh;
                    number = data.high1m;
                    break;
                case 224:
                    field = QuoteField.Low;
                    number = data.low;
                    break;
                case 226:
                    field = QuoteField.FormatMonthLow;
                    number = data.low1m;
                    break;
                case 228:
                    field = QuoteField.Volume;
                    number = data.volRaw;
                    break;
                case 234:
                    field = QuoteField.Turnover;
                    number = data.value;
                    break;
                // Ask and bid spreads share the same spread format.
                case 243:
                    field = QuoteField.FormatSpread;
                    number = data.askSpread;
                    break;
                case 244:
                    field = QuoteField.FormatSpread;
                    number = data.bidSpread;
                    break;
                case 263:
                    field = QuoteField.FormatMktCap;
                    number = data.mktCap;
                    break;
                case 264:
                    field = QuoteField.IssuedSh;
                    number = data.issuedSh;
                    break;
                case 272:
                    field = QuoteField.FormatYearHigh;
                    number = data.yearHigh;
                    break;
                case 273:
                    field = QuoteField.FormatYearLow;
                    number = data.yearLow;
                    break;
                case 276:
                    field = QuoteField.FormatRSI14;
                    number = data.rsi14;
                    break;
                case 278:
                    field = QuoteField.FormatPE;
                    number = data.peRatio;
                    break;
                case 279:
                    field = QuoteField.FormatYield;
                    number = data.yield;
                    break;
                case 280:
                    field = QuoteField.FormatEPS;
                    number = data.eps;
                    break;
                case 282:
                    field = QuoteField.FormatMA10;
                    number = data.ema10;
                    break;
                case 283:
                    field = QuoteField.FormatMA50;
                    number = data.ema50;
                    break;
                case 291:
                    field = QuoteField.FormatPBook;
                    number = data.pBook;
                    break;
                case 296:
                    field = QuoteField.FormatDelta;
                    number = data.delta;
                    break;
                case 297:
                    field = QuoteField.ExPrice;
                    number = data.exPrice;
                    break;
                case 298:
                    field = QuoteField.CallPrice;
                    number = data.callPrice;
                    break;
                case 299:
                    field = QuoteField.FormatCVRatio;
                    number = data.cvRatio;
                    break;
                case 300:
                    field = QuoteField.FormatIV;
                    number = data.iv;
                    break;
                // The theoretical change is formatted only while an underlying quote is bound;
                // otherwise the cell is cleared to an empty string.
                case 301:
                    if (udrlyQuote != null) {
                        value = ValueFormat.formatValue(QuoteField.FormatTheorePChg, data.theorePctChg);
                    }
                    break;
                // The label switches between premium and discount wording from the sign of
                // data.premium, and warrants use the IV variants. For example, a premium of -2.5
                // selects the discount label and shows 2.5 formatted with FormatPremium.
                case 302: {
                    if (data.premium < 0.0) {
                        setLabel(key, StockHelper.getResString((kind == OrderKind.WarrantFull) ? StringRes.LBL_IV_DISC : StringRes.LBL_DISCOUNT));
                    } else {
                        setLabel(key, StockHelper.getResString((kind == OrderKind.WarrantFull) ? StringRes.LBL_IV_PREM : StringRes.LBL_PREMIUM));
                    }
                    // a discount is shown as a positive figure
                    double premium = data.premium;
                    double absPremium = premium < 0.0 ? premium * -1.0 : premium;
                    value = ValueFormat.formatValue(QuoteField.FormatPremium, absPremium);
                    break;
                }
                case 307:
                    field = QuoteField.OMV;
                    number = data.omv;
                    break;
                case 308:
                    field = QuoteField.PctOmv;
                    number = data.pctOmv;
                    break;
                case 309:
                    field = QuoteField.FormatEffGear;
                    number = data.effGear;
                    break;
                // The raw underlying symbol is normalised in realtime mode and shown only when
                // StockHelper.isValidStock accepts it; otherwise the cell is cleared.
                case 320: {
                    String symbol = StockHelper.normalizeSymbol(data.udrlySymbol, QuoteDelayMode.Realtime);
                    if (StockHelper.isValidStock(symbol)) {
                        value = symbol;
                    }
                    break;
                }
                // vcmState values 1, 2 and 3 each pick their own reference-price label, and any
                // other value falls back to the plain one. Both keys in this case then show the
                // same formatted reference price.
                case 381:
                case 408:
                    switch (data.vcmState) {
                        case 1:
                            setLabel(key, StockHelper.getResString(StringRes.LBL_REF_PRICE_EST));
                            break;
                        case 2:
                            setLabel(key, StockHelper.getResString(StringRes.LBL_REF_PRICE_VCM));
                            break;
                        case 3:
                            setLabel(key, StockHelper.getResString(StringRes.LBL_REF_PRICE_CAS));
                            break;
                        default:
                            setLabel(key, StockHelper.getResString(StringRes.LBL_REF_PRICE));
                            break;
                    }
                    field = QuoteField.RefPrice;
                    number = data.refPrice;
                    break;
                // Both imbalance keys receive the same text, formatted from the state and the
                // quantity together.
                case 383:
                case 384:
                    value = ValueFormat.formatBidAskLabel(data.imBalState, data.imBalQty);
                    break;
                case 385:
                    field = QuoteField.IEV;
                    number = data.iev;
                    break;
                case 386:
                    field = QuoteField.IEP;
                    number = data.iep;
                    break;
                case 409:
                    field = QuoteField.UpperPrice;
                    number = data.upperPrice;
                    break;
                case 410:
                    field = QuoteField.LowerPrice;
                    number = data.lowerPrice;
                    break;

                default:
                    break;
            }
            // Cases that set field but leave number null still pass through formatValue; what it
            // returns for null is decided inside ValueFormat.
            if (field != null) {
                value = ValueFormat.formatValue(field, number);
            }
            // row.active chooses between the caption setters and the value setters, and
            // row.visible is passed through unchanged to whichever one is called.
            final GridCell row = findRow(key);
            if (row != null) {
                final boolean bool = row.visible;
                final boolean hasStyle = (style != CellStyle.None);
                if (row.active) {
                    if (hasStyle) {
                        setCaptionValue(key, value, style, ratio, bool);
                    } else {
                        setCaption(key, value, bool);
                    }
                } else {
                    if (hasStyle) {
                        setValue(key, value, style, ratio, bool);
                    } else {
                        setValueText(key, value, bool);
                    }
                }
            }
        }
    }

    /**
     * Counterpart of updateField for keys fed by the underlying quote. It only formats the nominal
     * price and the percentage change, and it does nothing when the key has no row, the data is
     * null or the key is None.
     */
    public final void updateUdrlyField(DataKey key, Quote data) {
        if (data != null && key != DataKey.None) {
            GridCell row = findRow(key);
            CellStyle style = CellStyle.None;
            Double ratio = null;
            String value = "";
            if (row != null) {
                // cases are DataKey ordinals
                switch (key.ordinal()) {
                    case 206:
                        value = ValueFormat.formatValue(QuoteField.Nominal, data.nominal);
                        break;
                    // The ratio and the up/down style are set even without an underlying quote, so
                    // the cell keeps its styling while its text is left empty.
                    case 210:
                        if (udrlyQuote != null) {
                            value = ValueFormat.formatValue(QuoteField.PctChg, data.pctChg);
                        }
                        ratio = data.pctChg;
                        style = CellStyle.StyleUpDown;
                        break;

                    default:
                        break;
                }
            }
            // Only the percentage-change case sets a style. That case goes through setCaptionValue
            // or setValue with the ratio; the nominal price and unknown keys use the text-only
            // setters.
            final boolean hasValue = (style != CellStyle.None);
            if (row != null) {
                final boolean bool = row.visible;
                if (row.active) {
                    if (hasValue) {
                        setCaptionValue(key, value, style, ratio, bool);
                    } else {
                        setCaption(key, value, bool);
                    }
                } else {
                    if (hasValue) {
                        setValue(key, value, style, ratio, bool);
                    } else {
                        setValueText(key, value, bool);
                    }
                }
            }
        }
    }

    /**
     * Refreshes underlying cells first and then every main field. A Quote built from an empty
     * string stands in when nothing is bound, so each cell is still written, with whatever that
     * Quote holds.
     */
    public void refreshMainFields() {
        refreshUdrlyFields();
        final Quote q = (quote == null) ? new Quote("") : quote;
        // refreshEnabled is held false for the whole loop and set back to true when it ends.
        refreshEnabled = false;
        for (Object key : mainFields) {
            updateField((DataKey) key, q);
        }
        refreshEnabled = true;
    }

    public void refreshUdrlyFields() {
        // Same substitution as in refreshMainFields: unbound means every underlying cell is
        // rewritten from a Quote built from an empty string.
        final Quote q = (udrlyQuote == null) ? new Quote("") : udrlyQuote;
        refreshEnabled = false;
        for (Object key : udrlyFields) {
            updateUdrlyField((DataKey) key, q);
        }
        // Theoretical change is read from the main quote but depends on udrlyQuote being set, so
        // it is refreshed whenever the underlying context changes. With no main quote bound,
        // updateField's null check makes this call do nothing.
        updateField(DataKey.TheorePctChg, quote);
        refreshEnabled = true;
    }

    /**
     * Swaps the underlying data context: it unsubscribes this view from the old quote, subscribes
     * the new one for every key in udrlyFields, and refreshes. Passing null simply detaches and
     * clears the underlying cells.
     */
    public void setDataContextUdrly(Quote data) {
        final Quote quote = udrlyQuote;
        if (quote != null) {
            quote.removeSubscriber(this);
            udrlyQuote = null;
        }
        if (data != null) {
            udrlyQuote = data;
            udrlyQuote.subscribeAll(this, udrlyFields);
        }
        refreshUdrlyFields();
    }

    /**
     * Subscription callback from a Quote: a notification from udrlyQuote goes to updateUdrlyField,
     * one from any other Quote goes to updateField, and a sender that is not a Quote is ignored.
     */
    @Override
    public void onItemClicked(SubscriptionRegistry sender, DataKey key) {
        if (sender instanceof Quote) {
            final Quote q = (Quote) sender;
            if (q == udrlyQuote) {
                updateUdrlyField(key, q);
            } else {
                updateField(key, q);
            }
        }
    }

    /**
     * The order matters. Old subscriptions are released before the catalogs are cleared, rows are
     * replaced before the catalogs are rebuilt from them, and the new quote subscribes only after
     * mainFields holds the new keys. The underlying quote is left detached; callers attach it
     * afterwards with setDataContextUdrly.
     */
    public void bindData(Quote data, OrderKind kind) {
        // release old data context
        setDataContextUdrly(null);
        Quote q = quote;
        if (q != null) {
            q.removeSubscriber(this);
            quote = null;
        }
        // build grid row --start--
        if (this.kind != kind) {
            this.kind = kind;
        }
        final ArrayList newRows = getPairs();
        // The row list is replaced under its own lock; a null or empty result from getPairs leaves
        // it empty.
        synchronized (rows) {
            rows.clear();
            if (newRows != null && newRows.size() > 0) {
                rows.addAll(newRows);
            }
        }
        // Rebuilds the index right after rows change and before any findRow lookups in the refresh
        // at the end of this method.
        super.rebuildIndex();
        // build grid row --end--
        // build grid field catalog --start--
        synchronized (rows) {
            // mainFields and udrlyFields are rebuilt from scratch here.
            mainFields.clear();
            udrlyFields.clear();
            // Cells keyed None are skipped, the nominal price and percentage change go to
            // udrlyFields, and every other key goes to mainFields. These two lists are what each
            // quote subscribes to and what the refresh loops walk.
            for (Object o : rows) {
                GridCell row = (GridCell) o;
                ArrayList list = null;
                switch (row.cell) {
                    case None:
                        list = null;
                        break;
                    case Nominal:
                    case PctChg:
                        list = udrlyFields;
                        break;

                    default:
                        list = mainFields;
                        break;
                }
                if (list != null) {
                    list.add(row.cell);
                }
            }
        }
        // build grid field catalog --end--
        // build grid initial layout
        rebuild();
        // bind data if any
        if (data != null) {
            // The quote is stored before refreshMainFields so the refresh reads from it and not
            // from an empty Quote.
            quote = data;
            data.subscribeAll(this, mainFields);
        }
        //
        refreshMainFields();
    }

    /**
     * Rebinds using the current kind, so the rows and catalogs are rebuilt even when the layout
     * does not change.
     */
    public void setDataContext(Quote data) {
        bindData(data, kind);
    }

}
