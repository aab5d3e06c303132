/*
 * Shows a two-column grid of quote figures for one product and keeps it in step with two quotes:
 * the product's own quote and, for a few keys, the quote of its underlying. bindData picks a cell
 * layout from the page kind, replaces the grid rows, splits the row keys into a main list and an
 * underlying list, and subscribes the main quote to the first list. setDataContextUdrly later
 * subscribes the underlying quote to the second list. loadMainFields and loadUdrlyFields redraw
 * every listed cell at once, while onItemClicked redraws one key from whichever quote it is given.
 * Each key becomes text in formatField or formatChangeField and is written by updateField into the
 * caption or the value side of its cell. Because bindData drops the underlying quote,
 * setDataContextUdrly has to be called after it.
 */
package com.taltelin.mobilecore.tcworkspace.info.quote;

import android.content.Context;
import android.util.AttributeSet;

import app.ui.BaseApplication;
import app.ui.StringRes;
import app.base.SubscriptionRegistry;
import app.data.context.Quote;
import app.field.DataKey;
import app.field.QuoteDelayMode;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.keypad.v2.grid.GridCell;
import app.keypad.v2.grid.GridCellKind;
import app.keypad.v2.grid.GridSelectionListener;
import app.keypad.v2.grid.PairView;
import app.quote.detail.PairReadyNotifier;
import app.quote.detail.PairReadyRunnable;
import app.quote.detail.ProductKind;
import app.quote.detail.QuoteRefreshRunnable;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Acts as its own GridSelectionListener, set in the constructor, so grid callbacks arrive in the
 * three overrides at the end of the class.
 */
public class QuoteTCPairView extends PairView implements GridSelectionListener {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Keys of the current rows that are filled from dataContext. They are rebuilt only when
     * bindData receives a non-null quote, and this list is what gets passed to subscribeAll on
     * that quote.
     */
    public final ArrayList mainFields;
    /**
     * Keys of the current rows that are filled from udrlyDataContext. setDataContextUdrly
     * subscribes with whatever this list holds at the moment it runs.
     */
    public final ArrayList udrlyFields;
    /**
     * getPairs reads this by ordinal to choose the layout. Ordinals outside 0 to 5 give an empty
     * grid.
     */
    public ProductKind pageType;
    /**
     * Main quote, null until bound. The bulk loaders put an empty Quote(null) in its place while
     * it is null.
     */
    public Quote dataContext;
    /**
     * Underlying quote. Whether it is null also decides if the percent-change and
     * theoretical-change text is filled in.
     */
    public Quote udrlyDataContext;

    public QuoteTCPairView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mainFields = new ArrayList();
        this.udrlyFields = new ArrayList();
        this.pageType = ProductKind.StockL;
        this.dataContext = null;
        this.udrlyDataContext = null;
        this.listener = this;
        this.rightMargin = 5;
    }

    /**
     * Rebinds the view to a quote and a page kind. Old subscriptions are dropped first so a stale
     * quote cannot write into the new rows. Then the rows are rebuilt, the keys are split and the
     * main list is subscribed. A null context leaves the grid built but unbound, and both field
     * lists keep their previous keys.
     */
    public void bindData(Quote context, ProductKind type) {
        SubscriptionRegistry oldContext = this.dataContext;
        if (oldContext != null) {
            oldContext.removeSubscriber(this);
            this.dataContext = null;
        }
        // This runs before the rows are replaced, so the blanking writes it triggers land on the
        // old layout. Its final TheorePctChg pass in loadUdrlyFields writes nothing, because
        // dataContext is already null.
        setDataContextUdrly(null);
        this.pageType = type;
        // getPairs also sets leftMarginOverride and columnMargin, so the margins are in place
        // before rebuildIndex and rebuild run.
        ArrayList pairs = getPairs();
        // Rows are swapped under their own lock, the same lock taken when the keys are split
        // below.
        synchronized (this.rows) {
            if (this.rows.size() > 0) {
                this.rows.clear();
            }
            if (pairs != null && pairs.size() > 0) {
                this.rows.addAll(pairs);
            }
        }
        // Both calls follow the row swap, so the index and the layout are rebuilt from the new
        // rows rather than the old ones.
        super.rebuildIndex();
        rebuild();
        if (context != null) {
            this.dataContext = context;
            synchronized (this.rows) {
                // Clearing both lists before refilling them stops a key from being listed twice
                // when the same view is rebound.
                if (this.mainFields.size() > 0) {
                    this.mainFields.clear();
                }
                if (this.udrlyFields.size() > 0) {
                    this.udrlyFields.clear();
                }
                Iterator pairIterator = this.rows.iterator();
                while (pairIterator.hasNext()) {
                    DataKey field = ((GridCell) pairIterator.next()).cell;
                    // fields with ordinals 206 and 210 are fed by the underlying's quote
                    switch (field.ordinal()) {
                        // Keys with ordinal 0 go into neither list, so they are never subscribed
                        // and never bulk-formatted.
                        case 0:
                            break;
                        case 206:
                        case 210:
                            this.udrlyFields.add(field);
                            break;
                        default:
                            this.mainFields.add(field);
                            break;
                    }
                }
            }
            // Only the main list is subscribed here. The underlying list waits for
            // setDataContextUdrly.
            this.dataContext.subscribeAll(this, this.mainFields);
        }
        // Posted to the view's queue rather than run inline, so the refresh runs on a later pass
        // of the UI thread, after bindData has returned.
        post(new QuoteRefreshRunnable(this));
    }

    /**
     * Redraws every main key from dataContext. When unbound it uses an empty Quote(null), so every
     * cell is still written. It then queues a PairReadyRunnable and continues with the underlying
     * keys, so one full load queues two readiness notifications.
     */
    public void loadMainFields() {
        this.interactive = false;
        Quote context = this.dataContext != null ? this.dataContext : new Quote(null);
        Iterator fieldIterator = this.mainFields.iterator();
        while (fieldIterator.hasNext()) {
            formatField((DataKey) fieldIterator.next(), context);
        }
        StockHelper.runOnUiThread(new PairReadyRunnable(this), BaseApplication.currentActivity);
        loadUdrlyFields();
    }

    /**
     * Redraws the underlying keys from udrlyDataContext, or from an empty quote when none is
     * bound, with formatChangeField. It then redraws TheorePctChg through formatField, which
     * writes nothing while dataContext is null.
     */
    public final void loadUdrlyFields() {
        this.interactive = false;
        Quote context = this.udrlyDataContext != null ? this.udrlyDataContext : new Quote(null);
        Iterator fieldIterator = this.udrlyFields.iterator();
        while (fieldIterator.hasNext()) {
            formatChangeField((DataKey) fieldIterator.next(), context);
        }
        // TheorePctChg is taken from the main quote here, not the underlying one, even though it
        // is redrawn with the underlying keys.
        formatField(DataKey.TheorePctChg, this.dataContext);
        StockHelper.runOnUiThread(new PairReadyNotifier(this), BaseApplication.currentActivity);
    }

    /**
     * Builds the cell list for pageType and sets the two margin fields as a side effect. Even
     * ordinals get leftMarginOverride 0 and columnMargin 25; odd ordinals get 25 and 0. The int
     * argument of each GridCell is its row. Where two cells share a row, the first carries the
     * caption and a GridCellKind and the second only a key. For example, ordinal 0 yields 14 cells
     * over rows 0 to 11, with IEV and IEP both on row 10.
     */
    private ArrayList getPairs() {
        GridCellKind normal = GridCellKind.Long;
        GridCellKind special = GridCellKind.Ex;
        ArrayList pairs = new ArrayList();
        // Holds the last cell of each layout. It is appended after the switch, so the default
        // branch, which returns early, neither adds it nor touches the margins.
        GridCell item;
        switch (this.pageType.ordinal()) {
            case 0:
                this.leftMarginOverride = 0;
                this.columnMargin = 25;
                pairs.add(new GridCell(StringRes.LBL_OPEN, DataKey.Open, 0, false));
                pairs.add(new GridCell(StringRes.LBL_HIGH, DataKey.High, 1, false));
                pairs.add(new GridCell(StringRes.LBL_VOLUME, DataKey.Volume, 2, true));
                pairs.add(new GridCell(StringRes.LBL_YEAR_HIGH, DataKey.YearHigh, 3, false));
                pairs.add(new GridCell(StringRes.LBL_YEAR_LOW, DataKey.YearLow, 4, false));
                pairs.add(new GridCell(StringRes.LBL_MONTH_HIGH, DataKey.High1M, 5, false));
                pairs.add(new GridCell(StringRes.LBL_MONTH_LOW, DataKey.Low1M, 6, false));
                pairs.add(new GridCell(StringRes.LBL_MA10, DataKey.EMA10, 7, false));
                pairs.add(new GridCell(StringRes.LBL_MA50, DataKey.EMA50, 8, false));
                pairs.add(new GridCell(StringRes.LBL_RSI14, DataKey.Rsi14, 9, false));
                pairs.add(new GridCell(StringRes.LBL_IEP_IEV, DataKey.IEV, 10, special, false));
                pairs.add(new GridCell(DataKey.IEP, 10, false));
                pairs.add(new GridCell(StringRes.LBL_REF_PRICE, DataKey.RefPriceHK, 11, false));
                item = new GridCell(DataKey.VCMState, 11, false);
                break;
            case 1:
                this.leftMarginOverride = 25;
                this.columnMargin = 0;
                pairs.add(new GridCell(StringRes.LBL_PREV_CLOSE, DataKey.PrevClose, 0, false));
                pairs.add(new GridCell(StringRes.LBL_LOW, DataKey.Low, 1, false));
                pairs.add(new GridCell(StringRes.LBL_TOVER, DataKey.Value, 2, true));
                pairs.add(new GridCell(StringRes.LBL_PBOOK, DataKey.PBook, 3, false));
                pairs.add(new GridCell(StringRes.LBL_PE, DataKey.PE, 4, false));
                pairs.add(new GridCell(StringRes.LBL_EPS, DataKey.EPS, 5, false));
                pairs.add(new GridCell(StringRes.LBL_YIELD, DataKey.Yield, 6, false));
                pairs.add(new GridCell(StringRes.LBL_MARKET_CAP, DataKey.MktCap, 7, false));
                pairs.add(new GridCell(StringRes.LBL_SPREAD, DataKey.AskSpread, 8, special, false));
                pairs.add(new GridCell(DataKey.BidSpread, 8, false));
                pairs.add(new GridCell(StringRes.LBL_LOT_SIZE, DataKey.LotSize, 9, false));
                pairs.add(new GridCell(StringRes.LBL_IMBAL_QTY, DataKey.ImBalState, 10, normal, false));
                pairs.add(new GridCell(DataKey.ImBalQty, 10, false));
                pairs.add(new GridCell(StringRes.LBL_UPPER_LOWER_PRICE, DataKey.LowerPrice, 11, special, false));
                item = new GridCell(DataKey.UpperPrice, 11, false);
                break;
            case 2:
                this.leftMarginOverride = 0;
                this.columnMargin = 25;
                pairs.add(new GridCell(StringRes.LBL_OPEN, DataKey.Open, 0, false));
                pairs.add(new GridCell(StringRes.LBL_HIGH, DataKey.High, 1, false));
                pairs.add(new GridCell(StringRes.LBL_VOLUME, DataKey.Volume, 2, true));
                pairs.add(new GridCell(StringRes.LBL_UDRLY_PRICE, DataKey.Nominal, 3, false));
                pairs.add(new GridCell(StringRes.LBL_UDRLY_CHG_PCT, DataKey.PctChg, 4, false));
                pairs.add(new GridCell(StringRes.LBL_THEORE_CHG, DataKey.TheorePctChg, 5, false));
                // This cell starts with an empty caption. The premium branch of formatField is the
                // only code here that sets a premium or discount caption.
                pairs.add(new GridCell("", DataKey.Premium, 6, false));
                pairs.add(new GridCell(StringRes.LBL_OMV, DataKey.Omv, 7, false));
                pairs.add(new GridCell(StringRes.LBL_CV_RATIO, DataKey.CvRatio, 8, false));
                pairs.add(new GridCell(StringRes.LBL_MONTH_HIGH, DataKey.High1M, 9, false));
                item = new GridCell(StringRes.LBL_MONTH_LOW, DataKey.Low1M, 10, false);
                break;
            case 3:
                this.leftMarginOverride = 25;
                this.columnMargin = 0;
                pairs.add(new GridCell(StringRes.LBL_PREV_CLOSE, DataKey.PrevClose, 0, false));
                pairs.add(new GridCell(StringRes.LBL_LOW, DataKey.Low, 1, false));
                pairs.add(new GridCell(StringRes.LBL_TOVER, DataKey.Value, 2, true));
                pairs.add(new GridCell(StringRes.LBL_EX_PRICE, DataKey.ExPrice, 3, false));
                pairs.add(new GridCell(StringRes.LBL_IV, DataKey.IV, 4, false));
                pairs.add(new GridCell(StringRes.LBL_EFF_GEAR, DataKey.EffGear, 5, false));
                pairs.add(new GridCell(StringRes.LBL_DELTA, DataKey.Delta, 6, false));
                // Only the LastTradeDate cells, on layouts 3 and 5, use this longer constructor
                // with its extra flags.
                pairs.add(new GridCell(StringRes.LBL_LAST_TRADE_DATE, DataKey.LastTradeDate, 7, normal, false, false, true, false));
                pairs.add(new GridCell(StringRes.LBL_SPREAD, DataKey.AskSpread, 8, special, false));
                pairs.add(new GridCell(DataKey.BidSpread, 8, false));
                pairs.add(new GridCell(StringRes.LBL_LOT_SIZE, DataKey.LotSize, 9, false));
                item = new GridCell(StringRes.LBL_UDRLYING, DataKey.UdrlySymbolRaw, 10, false);
                break;
            case 4:
                this.leftMarginOverride = 0;
                this.columnMargin = 25;
                pairs.add(new GridCell(StringRes.LBL_OPEN, DataKey.Open, 0, false));
                pairs.add(new GridCell(StringRes.LBL_HIGH, DataKey.High, 1, false));
                pairs.add(new GridCell(StringRes.LBL_VOLUME, DataKey.Volume, 2, true));
                pairs.add(new GridCell(StringRes.LBL_UDRLY_PRICE, DataKey.Nominal, 3, false));
                pairs.add(new GridCell(StringRes.LBL_UDRLY_CHG_PCT, DataKey.PctChg, 4, false));
                pairs.add(new GridCell(StringRes.LBL_THEORE_CHG, DataKey.TheorePctChg, 5, false));
                pairs.add(new GridCell(StringRes.LBL_PREMIUM, DataKey.Premium, 6, false));
                pairs.add(new GridCell(StringRes.LBL_CV_RATIO, DataKey.CvRatio, 7, false));
                pairs.add(new GridCell(StringRes.LBL_MONTH_HIGH, DataKey.High1M, 8, false));
                item = new GridCell(StringRes.LBL_MONTH_LOW, DataKey.Low1M, 9, false);
                break;
            case 5:
                this.leftMarginOverride = 25;
                this.columnMargin = 0;
                pairs.add(new GridCell(StringRes.LBL_PREV_CLOSE, DataKey.PrevClose, 0, false));
                pairs.add(new GridCell(StringRes.LBL_LOW, DataKey.Low, 1, false));
                pairs.add(new GridCell(StringRes.LBL_TOVER, DataKey.Value, 2, true));
                pairs.add(new GridCell(StringRes.LBL_EX_PRICE, DataKey.ExPrice, 3, false));
                pairs.add(new GridCell(StringRes.LBL_CALL_PRICE, DataKey.CallPrice, 4, false));
                pairs.add(new GridCell(StringRes.LBL_EFF_GEAR, DataKey.EffGear, 5, false));
                pairs.add(new GridCell(StringRes.LBL_LAST_TRADE_DATE, DataKey.LastTradeDate, 6, normal, false, false, true, false));
                pairs.add(new GridCell(StringRes.LBL_SPREAD, DataKey.AskSpread, 7, special, false));
                pairs.add(new GridCell(DataKey.BidSpread, 7, false));
                pairs.add(new GridCell(StringRes.LBL_LOT_SIZE, DataKey.LotSize, 8, false));
                item = new GridCell(StringRes.LBL_UDRLYING, DataKey.UdrlySymbolRaw, 9, false);
                break;
            default:
                return pairs;
        }
        // Layouts that produce no cells never reach this line, so the returned list is either
        // empty or ends with item.
        pairs.add(item);
        return pairs;
    }

    /**
     * Writes text for one key into its cell. An active cell takes the text in its caption area and
     * an inactive cell in its value area. Any style other than CellStyle.None selects the variant
     * that also takes the style and the number. A key with no row is ignored, and the cell's
     * visible flag is passed through unchanged.
     */
    public final void updateField(DataKey field, String content, CellStyle style, Number value) {
        GridCell oCell = findRow(field);
        // formatField always passes None and null, so it only reaches setCaption or setValueText.
        // The percent-change case of formatChangeField passes StyleUpDown, so it reaches
        // setCaptionValue or setValue.
        boolean bStyle = style != CellStyle.None;
        if (oCell != null) {
            boolean bVisible = oCell.visible;
            if (oCell.active) {
                if (bStyle) {
                    setCaptionValue(field, content, style, value, bVisible);
                } else {
                    setCaption(field, content, bVisible);
                }
            } else if (bStyle) {
                setValue(field, content, style, value, bVisible);
            } else {
                setValueText(field, content, bVisible);
            }
        }
    }

    /**
     * Turns one key into display text from the given quote, choosing the branch by DataKey
     * ordinal, so every case number depends on DataKey's declaration order. Most branches wrap a
     * numeric quote field in a Double and format it with the matching QuoteField. A null quote or
     * DataKey.None writes nothing.
     */
    public final void formatField(DataKey field, Quote context) {
        if (context != null && !field.equals(DataKey.None)) {
            String formatted = "";
            CellStyle style = CellStyle.None;
            Number value = null;
            QuoteField format;
            switch (field.ordinal()) {
                case 180:
                    formatted = ValueFormat.formatDate(QuoteField.LastTradeDate, context.expiryDate);
                    break;
                // A composite key. It redraws Value and IndexValue, then writes its own cell with
                // the empty string still held in formatted.
                case 200:
                    formatField(DataKey.Value, context);
                    formatField(DataKey.IndexValue, context);
                    break;
                case 205:
                    format = QuoteField.FormatLotsize;
                    value = context.lotSize;
                    formatted = ValueFormat.formatValue(format, value);
                    break;
                // Redraws Open, High and Low first, then fills its own cell with the previous
                // close.
                case 207:
                    formatField(DataKey.Open, context);
                    formatField(DataKey.High, context);
                    formatField(DataKey.Low, context);
                    format = QuoteField.PrevClose;
                    value = Double.valueOf(context.prevClose);
                    formatted = ValueFormat.formatValue(format, value);
                    break;
                case 219:
                    format = QuoteField.Open;
                    value = Double.valueOf(context.open);
                    formatted = ValueFormat.formatValue(format, value);
                    break;
                case 220:
                    format = QuoteField.High;
                    value = Double.valueOf(context.high);
                    formatted = ValueFormat.formatValue(format, value);
                    break;
                case 222:
                    format = QuoteField.FormatMonthHigh;
                    value = Double.valueOf(context.high1m);
                    formatted = ValueFormat.formatValue(format, value);
                    break;
                case 224:
                    format = QuoteField.Low;
                    value = Double.valueOf(context.low);
                    formatted = ValueFormat.formatValue(format, value);
                    break;
                case 226:
                    format = QuoteField.FormatMonthLow;
                    value = Double.valueOf(context.low1m);
                    formatted = ValueFormat.formatValue(format, value);
                    break;
                // Stays blank while no underlying quote is bound, even though the number comes
                // from the quote passed in.
                case 228:
                    format = QuoteField.Volume;
                    value = Double.valueOf(context.volRaw);
                    formatted = ValueFormat.formatValue(format, value);
                    break;
                case 234:
                    format = QuoteField.Turnover;
                    value = Double.valueOf(context.value);
                    formatted = ValueFormat.formatValue(format, value);
                    break;
                case 243:
                    format = QuoteField.FormatSpread;
                    value = Double.valueOf(context.askSpread);
                    formatted = ValueFormat.formatValue(format, value);
                    break;
                case 244:
                    format = QuoteField.FormatSpread;
                    value = Double.valueOf(context.bidSpread);
                    formatted = ValueFormat.formatValue(format, value);
                    break;
                case 263:
                    format = QuoteField.FormatMktCap;
                    value = Double.valueOf(context.mktCap);
                    formatted = ValueFormat.formatValue(format, value);
                    break;
                case 264:
                    format = QuoteField.IssuedSh;
                    value = Double.valueOf(context.issuedSh);
                    formatted = ValueFormat.formatValue(format, value);
                    break;
                case 272:
                    format = QuoteField.FormatYearHigh;
                    value = Double.valueOf(context.yearHigh);
                    formatted = ValueFormat.formatValue(format, value);
                    break;
                case 273:
                    format = QuoteField.FormatYearLow;
                    value = Double.valueOf(context.yearLow);
                    formatted = ValueFormat.formatValue(format, value);
                    break;
                case 276:
                    format = QuoteField.FormatRSI14;
                    value = Double.valueOf(context.rsi14);
                    formatted = ValueFormat.formatValue(format, value);
                    break;
                case 278:
                    format = QuoteField.FormatPE;
                    value = Double.valueOf(context.peRatio);
                    formatted = ValueFormat.formatValue(format, value);
                    break;
                case 279:
                    format = QuoteField.FormatYield;
                    value = Double.valueOf(context.yield);
                    formatted = ValueFormat.formatValue(format, value);
                    break;
                case 280:
                    format = QuoteField.FormatEPS;
                    value = Double.valueOf(context.eps);
                    formatted = ValueFormat.formatValue(format, value);
                    break;
                case 282:
                    format = QuoteField.FormatMA10;
                    value = Double.valueOf(context.ema10);
                    formatted = ValueFormat.formatValue(format, value);
                    break;
                case 283:
                    format = QuoteField.FormatMA50;
                    value = Double.valueOf(context.ema50);
                    formatted = ValueFormat.formatValue(format, value);
                    break;
                case 291:
                    format = QuoteField.FormatPBook;
                    value = Double.valueOf(context.pBook);
                    formatted = ValueFormat.formatValue(format, value);
                    break;
                case 296:
                    format = QuoteField.FormatDelta;
                    value = Double.valueOf(context.delta);
                    formatted = ValueFormat.formatValue(format, value);
                    break;
                case 297:
                    format = QuoteField.ExPrice;
                    value = Double.valueOf(context.exPrice);
                    formatted = ValueFormat.formatValue(format, value);
                    break;
                case 298:
                    format = QuoteField.CallPrice;
                    value = Double.valueOf(context.callPrice);
                    formatted = ValueFormat.formatValue(format, value);
                    break;
                case 299:
                    format = QuoteField.FormatCVRatio;
                    value = Double.valueOf(context.cvRatio);
                    formatted = ValueFormat.formatValue(format, value);
                    break;
                case 300:
                    format = QuoteField.FormatIV;
                    value = Double.valueOf(context.iv);
                    formatted = ValueFormat.formatValue(format, value);
                    break;
                case 301:
                    if (this.udrlyDataContext != null) {
                        formatted = ValueFormat.formatValue(QuoteField.FormatTheorePChg, context.theorePctChg);
                    }
                    break;
                // The sign chooses the caption and the magnitude is shown. For example, a premium
                // of -2.5 sets the discount caption and formats 2.5. Zero counts as a premium.
                case 302:
                    if (context.premium < 0.0d) {
                        setLabel(field, StockHelper.getResString(StringRes.LBL_DISCOUNT));
                    } else {
                        setLabel(field, StockHelper.getResString(StringRes.LBL_PREMIUM));
                    }
                    double premium = context.premium;
                    if (premium < 0.0d) {
                        premium *= -1.0d;
                    }
                    formatted = ValueFormat.formatValue(QuoteField.FormatPremium, premium);
                    break;
                case 307:
                    format = QuoteField.OMV;
                    value = Double.valueOf(context.omv);
                    formatted = ValueFormat.formatValue(format, value);
                    break;
                case 308:
                    format = QuoteField.PctOmv;
                    value = Double.valueOf(context.pctOmv);
                    formatted = ValueFormat.formatValue(format, value);
                    break;
                case 309:
                    format = QuoteField.FormatEffGear;
                    value = Double.valueOf(context.effGear);
                    formatted = ValueFormat.formatValue(format, value);
                    break;
                // The raw underlying symbol is normalized in realtime mode. Anything
                // StockHelper.isValidStock rejects is shown as an empty string.
                case 320:
                    formatted = StockHelper.normalizeSymbol(context.udrlySymbolRaw, QuoteDelayMode.Realtime);
                    if (!StockHelper.isValidStock(formatted)) {
                        formatted = "";
                        break;
                    }
                    break;
                // Two keys share this branch, and the caption of whichever key was passed follows
                // vcmState. States 1, 2 and 3 pick LBL_REF_PRICE_EST, LBL_REF_PRICE_VCM and
                // LBL_REF_PRICE_CAS, and any other state picks LBL_REF_PRICE. The value shown is
                // refPriceHk in every case.
                case 381:
                case 408:
                    switch (context.vcmState) {
                        case 1:
                            setLabel(field, StockHelper.getResString(StringRes.LBL_REF_PRICE_EST));
                            break;
                        case 2:
                            setLabel(field, StockHelper.getResString(StringRes.LBL_REF_PRICE_VCM));
                            break;
                        case 3:
                            setLabel(field, StockHelper.getResString(StringRes.LBL_REF_PRICE_CAS));
                            break;
                        default:
                            setLabel(field, StockHelper.getResString(StringRes.LBL_REF_PRICE));
                            break;
                    }
                    format = QuoteField.RefPrice;
                    value = Double.valueOf(context.refPriceHk);
                    formatted = ValueFormat.formatValue(format, value);
                    break;
                // Both keys get the same text, built from imBalState and imBalQty together.
                case 383:
                case 384:
                    formatted = ValueFormat.formatBidAskLabel(context.imBalState, context.imBalQty);
                    break;
                case 385:
                    format = QuoteField.IEV;
                    value = Double.valueOf(context.iev);
                    formatted = ValueFormat.formatValue(format, value);
                    break;
                case 386:
                    format = QuoteField.IEP;
                    value = Double.valueOf(context.iep);
                    formatted = ValueFormat.formatValue(format, value);
                    break;
                case 409:
                    format = QuoteField.UpperPrice;
                    value = Double.valueOf(context.upperPrice);
                    formatted = ValueFormat.formatValue(format, value);
                    break;
                case 410:
                    format = QuoteField.LowerPrice;
                    value = Double.valueOf(context.lowerPrice);
                    formatted = ValueFormat.formatValue(format, value);
                    break;
                default:
                    break;
            }
            // Unlisted ordinals and skipped branches leave formatted empty, which clears the cell
            // instead of keeping its old text. The style and number passed on are always None and
            // null here.
            updateField(field, formatted, style, null);
        }
    }

    /**
     * Formats the two underlying-driven keys from the quote passed in. A key without a row still
     * reaches updateField, which then finds nothing and returns. Any other ordinal is written as
     * empty text with no style.
     */
    public final void formatChangeField(DataKey field, Quote oDataContext) {
        if (oDataContext != null && !field.equals(DataKey.None)) {
            GridCell oCell = findRow(field);
            CellStyle style = CellStyle.None;
            Double value = null;
            String formatted = "";
            if (oCell != null) {
                switch (field.ordinal()) {
                    case 206:
                        formatted = ValueFormat.formatValue(QuoteField.Nominal, oDataContext.nominal);
                        break;
                    // The number and StyleUpDown are set even when no underlying quote is bound.
                    // In that case the cell is styled from the quote's pctChg while its text stays
                    // empty.
                    case 210:
                        if (this.udrlyDataContext != null) {
                            formatted = ValueFormat.formatValue(QuoteField.PctChg, oDataContext.pctChg);
                        }
                        value = Double.valueOf(oDataContext.pctChg);
                        style = CellStyle.StyleUpDown;
                        break;
                }
            }
            updateField(field, formatted, style, value);
        }
    }

    /**
     * Tap and long-tap callbacks are accepted and ignored, so touching a cell changes nothing.
     */
    @Override
    public void onCellTapped(PairView sender, DataKey field) {
    }

    @Override
    public void onCellLongTapped(PairView sender, DataKey field) {
    }

    /**
     * Redraws one key from the quote handed in. The underlying quote is recognised by identity
     * with udrlyDataContext and goes to formatChangeField; any other Quote goes to formatField.
     * Registries that are not Quote instances are ignored.
     */
    @Override
    public void onItemClicked(SubscriptionRegistry context, DataKey field) {
        if (context instanceof Quote) {
            Quote oDataContext = (Quote) context;
            if (oDataContext == this.udrlyDataContext) {
                formatChangeField(field, oDataContext);
            } else {
                formatField(field, oDataContext);
            }
        }
    }

    /**
     * Rebinds with the current pageType, so the rows are rebuilt and the underlying quote is
     * dropped even when only the quote changes.
     */
    public void setDataContext(Quote context) {
        bindData(context, this.pageType);
    }

    /**
     * Swaps the underlying quote. It subscribes with the current udrlyFields, so it must follow
     * the bindData call that built them. A null argument only unsubscribes and blanks the
     * underlying cells.
     */
    public void setDataContextUdrly(Quote context) {
        SubscriptionRegistry oldContext = this.udrlyDataContext;
        if (oldContext != null) {
            oldContext.removeSubscriber(this);
            this.udrlyDataContext = null;
        }
        if (context != null) {
            this.udrlyDataContext = context;
            context.subscribeAll(this, this.udrlyFields);
        }
        // Without a main quote, an empty Quote(null) is used so the TheorePctChg cell is still
        // written. loadUdrlyFields then redraws that cell again, from dataContext alone.
        Quote oDataContext = this.dataContext != null ? this.dataContext : new Quote(null);
        formatField(DataKey.TheorePctChg, oDataContext);
        loadUdrlyFields();
    }
}
