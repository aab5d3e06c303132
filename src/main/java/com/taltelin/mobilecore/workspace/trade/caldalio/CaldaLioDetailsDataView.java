/*
 * Shows a fixed set of labelled position figures in a PairView grid for one PositionDetail:
 * quantities, prices, market value, profit and loss, bought and sold totals, fees and dividend.
 * setDataContext is the entry point. It drops the subscription on the previous position, refills
 * rows with the fixed cells, derives selectedFields from them, subscribes the new position to
 * those keys and repaints every cell through updatePortfolioAll. After that, change notifications
 * arrive through onItemClicked and repaint one cell at a time through updatePortfolioField. The
 * shared ready flag decides whether a painted cell is passed as visible.
 */
package com.taltelin.mobilecore.workspace.trade.caldalio;

import app.common.language.Language;
import android.content.Context;
import android.util.AttributeSet;

import app.ui.StringRes;
import app.account.model.PositionDetail;
import app.base.SubscriptionRegistry;
import app.field.DataKey;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.ValueFormat;
import app.keypad.v2.grid.GridCell;
import app.keypad.v2.grid.PairView;

import java.util.ArrayList;

public class CaldaLioDetailsDataView extends PairView {

    /**
     * Distinct DataKeys of the current rows, in row order, with None left out. The same list is
     * handed to subscribeAll and walked by updatePortfolioAll; it is a raw ArrayList holding
     * DataKey values.
     */
    public final ArrayList selectedFields = new ArrayList<>();

    /** The language the page shows its texts in. */
    public Language language = Language.None;

    /**
     * Position currently subscribed to, or null when there is none; setDataContext unsubscribes it
     * and clears it before taking a new one.
     */
    public PositionDetail dataContext = null;
    /**
     * False before updatePortfolioAll first runs and while it is painting, so every cell painted
     * then is passed visible=false. Once it is true, single-field updates use the row's own
     * visible flag.
     */
    public boolean ready = false;

    /**
     * Swaps the position shown. selectedFields must be rebuilt from the new rows before
     * subscribeAll, since that list is the set of keys subscribed. The full repaint comes last so
     * it reads the new dataContext.
     */
    public void setDataContext(PositionDetail pos) {
        // unsubscribe the data context field change listener
        if (dataContext != null) {
            dataContext.removeSubscriber(this);
            dataContext = null;
        }

        // update the new rows
        ArrayList pairs = getPairs();
        // The row list is locked while it is emptied and refilled from getPairs.
        synchronized (rows) {
            rows.clear();
            if ((pairs != null) && (pairs.size() > 0)) {
                rows.addAll(pairs);
            }
        }

        // Runs after rows is refilled, so it works from the new cells rather than the old ones.
        super.rebuildIndex();

        synchronized (selectedFields) {
            selectedFields.clear();
            if (rows.size() > 0) {
                for (Object aSelectedPairs : rows) {
                    GridCell pair = (GridCell) aSelectedPairs;
                    DataKey key = pair.cell;
                    // Skips cells bound to None and keys already added. MarketPrice and
                    // PriceChgFlag are distinct keys, so both are kept.
                    if ((key != DataKey.None) && !selectedFields.contains(key)) {
                        selectedFields.add(pair.cell);
                    }
                }
            }
        }

        this.rebuild();

        // update the data context and register the listener
        if (pos != null) {
            dataContext = pos;
            // Subscribes this view to every key in selectedFields; matching changes come back
            // through onItemClicked.
            pos.subscribeAll(this, selectedFields);
        }

        // Runs even when pos is null, in which case each cell is painted from a placeholder
        // record.
        updatePortfolioAll();
    }

    public CaldaLioDetailsDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    /**
     * Builds 19 cells numbered 0 to 17, where number 3 is used twice: once by the market price
     * cell and once by the price change flag cell.
     */
    private ArrayList getPairs() {
        ArrayList pairs = new ArrayList();

        pairs.add(new GridCell(StringRes.LBL_SELLABLE_QTY, DataKey.AvailQty, 0, false));
        pairs.add(new GridCell(StringRes.LBL_RECEIVING_QTY, DataKey.ReceivingQty, 1, false));
        pairs.add(new GridCell(StringRes.LBL_ONHOLD_QTY, DataKey.OnHoldQty, 2, false));
        pairs.add(new GridCell(StringRes.LBL_MARKET_PRICE, DataKey.MarketPrice, 3, false));
        // Cell built without a caption resource, sharing number 3 with the market price cell;
        // updatePortfolioField gives both the same text.
        pairs.add(new GridCell(DataKey.PriceChgFlag, 3, false));
        pairs.add(new GridCell(StringRes.LBL_MARKET_VALUE, DataKey.MarketValue, 4, false));
        pairs.add(new GridCell(StringRes.LBL_UNREALIZED_PL, DataKey.UnrealizedPL, 5, false));
        pairs.add(new GridCell(StringRes.LBL_UNREALIZED_PL_PCT, DataKey.UnrealizedPLPct, 6, false));
        pairs.add(new GridCell(StringRes.LBL_WEIGHT, DataKey.Weight, 7, false));

        pairs.add(new GridCell(StringRes.LBL_AVG_BOUGHT_PRICE, DataKey.AvgBoughtPrice, 8, false));
        pairs.add(new GridCell(StringRes.LBL_TOTAL_BOUGHT_QTY, DataKey.TotalBoughtQty, 9, false));
        pairs.add(new GridCell(StringRes.LBL_TOTAL_BOUGHT_CONSIDERATION, DataKey.TotalBoughtConsideration, 10, false));
        pairs.add(new GridCell(StringRes.LBL_BOUGHT_FEE, DataKey.BoughtFee, 11, false));
        pairs.add(new GridCell(StringRes.LBL_TOTAL_SOLD_QTY, DataKey.TotalSoldQty, 12, false));
        pairs.add(new GridCell(StringRes.LBL_TOTAL_SOLD_CONSIDERATION, DataKey.TotalSoldConsideration, 13, false));
        pairs.add(new GridCell(StringRes.LBL_AVG_SOLD_PRICE, DataKey.AvgSoldPrice, 14, false));
        pairs.add(new GridCell(StringRes.LBL_SOLD_FEE, DataKey.SoldFee, 15, false));
        pairs.add(new GridCell(StringRes.LBL_CASH_DIVIDEND, DataKey.CashDividend, 16, false));

        pairs.add(new GridCell(StringRes.LBL_REALIZED_PL, DataKey.RealizedPL, 17, false));

        return pairs;
    }

    public final void initLayout() {
        this.rightMargin = 5;
    }

    /**
     * Formats one field of pf and pushes it to that field's cell. A null pf or a None key is
     * ignored, and a key with no row leaves the grid untouched. Keys missing from the switch fall
     * to default and send empty text with StyleDef and no value.
     */
    public final void updatePortfolioField(DataKey field, PositionDetail pf) {
        if ((pf == null) || (field == DataKey.None)) return;

        String description = "";
        CellStyle style = CellStyle.StyleDef;
        Number curVal = null;
        switch (field) {
            case AvailQty:
                description = ValueFormat.formatValue(QuoteField.FormatSellableQty, pf.availQty);
                style = CellStyle.StyleVal;
                break;
            case ReceivingQty:
                description = ValueFormat.formatValue(QuoteField.ReceivingQty, pf.receivingQty);
                style = CellStyle.StyleVal;
                break;
            case OnHoldQty:
                description = ValueFormat.formatValue(QuoteField.OnHoldQty, pf.onHoldQty);
                style = CellStyle.StyleVal;
                break;
            case MarketPrice:
            // Both keys show the formatted market price. The number passed along is priceChgFlag
            // rather than the price, under StyleUpDown.
            case PriceChgFlag:
                description = ValueFormat.formatValue(QuoteField.MarketPrice, pf.marketPrice);
                curVal = pf.priceChgFlag;
                style = CellStyle.StyleUpDown;
                break;
            case MarketValue:
                // Market value is formatted with the Turnover format.
                description = ValueFormat.formatValue(QuoteField.Turnover, pf.marketValue);
                // Cells styled StyleDownOnly also pass the raw figure as curVal alongside the
                // text; StyleVal cells pass null.
                curVal = pf.marketValue;
                style = CellStyle.StyleDownOnly;
                break;
            case UnrealizedPL:
                description = ValueFormat.formatValue(QuoteField.UnrealizedPL, pf.unrealizedPL);
                curVal = pf.unrealizedPL;
                style = CellStyle.StyleDownOnly;
                break;
            case UnrealizedPLPct:
                description = ValueFormat.formatValue(QuoteField.UnrealizedPLPct, pf.unrealizedPLPct);
                style = CellStyle.StyleVal;
                break;
            case Weight:
                description = ValueFormat.formatValue(QuoteField.Weight, pf.weight);
                style = CellStyle.StyleVal;
                break;
            case TotalBoughtQty:
                description = ValueFormat.formatValue(QuoteField.TotalBoughtQty, pf.totalBoughtQty);
                style = CellStyle.StyleVal;
                break;
            case TotalBoughtConsideration:
                description = ValueFormat.formatValue(QuoteField.TotalBoughtConsideration, pf.totalBoughtConsideration);
                curVal = pf.totalBoughtConsideration;
                style = CellStyle.StyleDownOnly;
                break;
            case AvgBoughtPrice:
                description = ValueFormat.formatValue(QuoteField.AvgBoughtPrice, pf.avgBoughtPrice);
                style = CellStyle.StyleVal;
                break;
            case BoughtFee:
                description = ValueFormat.formatValue(QuoteField.BoughtFee, pf.boughtFee);
                curVal = pf.boughtFee;
                style = CellStyle.StyleDownOnly;
                break;
            case TotalSoldQty:
                description = ValueFormat.formatValue(QuoteField.TotalSoldQty, pf.totalSoldQty);
                style = CellStyle.StyleVal;
                break;
            case TotalSoldConsideration:
                description = ValueFormat.formatValue(QuoteField.TotalSoldConsideration, pf.totalSoldConsideration);
                curVal = pf.totalSoldConsideration;
                style = CellStyle.StyleDownOnly;
                break;
            case AvgSoldPrice:
                description = ValueFormat.formatValue(QuoteField.AvgSoldPrice, pf.avgSoldPrice);
                style = CellStyle.StyleVal;
                break;
            case SoldFee:
                description = ValueFormat.formatValue(QuoteField.SoldFee, pf.soldFee);
                curVal = pf.soldFee;
                style = CellStyle.StyleDownOnly;
                break;
            case CashDividend:
                description = ValueFormat.formatValue(QuoteField.CashDividend, pf.cashDividend);
                curVal = pf.cashDividend;
                style = CellStyle.StyleDownOnly;
                break;
            case RealizedPL:
                description = ValueFormat.formatValue(QuoteField.RealizedPL, pf.realizedPL);
                curVal = pf.realizedPL;
                style = CellStyle.StyleDownOnly;
                break;
            default:
                break;
        }

        boolean visible;
        GridCell item = findRow(field);
        if (item != null) {
            // During a bulk repaint ready is false, so the cell is not marked visible here;
            // afterwards the row's own flag decides.
            visible = item.visible && ready;
            // Active rows go through setCaptionValue and the rest through setValue, with the same
            // arguments.
            if (item.active)
                this.setCaptionValue(field, description, style, curVal, visible);
            else
                this.setValue(field, description, style, curVal, visible);
        }
    }

    public void updatePortfolioAll() {

        // With no context, a PositionDetail built from nulls is painted, so the cells are still
        // refreshed.
        PositionDetail pf = dataContext != null ? dataContext : new PositionDetail(null, null);

        ready = false;

        // Walks the keys in row order. For example, MarketPrice and PriceChgFlag are each painted,
        // both with the market price text.
        for (Object selectedField : selectedFields) {
            DataKey field = (DataKey) selectedField;
            updatePortfolioField(field, pf);
        }

        ready = true;
    }

    @Override
    public void onItemClicked(SubscriptionRegistry source, DataKey field) {
        // Only PositionDetail sources are handled. The value comes from the source passed in, not
        // from dataContext.
        if (source instanceof PositionDetail) {
            updatePortfolioField(field, (PositionDetail) source);
        }
    }

}
