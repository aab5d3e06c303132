/*
 * Shows one ExerciseRecord as a PairView grid of labelled values: date range, entitlement id, a
 * language-dependent description, market, stock, rate, price, and exercisable and exercised
 * quantities. setDataContext unsubscribes the old record, refills rows, derives selectedFields,
 * subscribes the new record to those keys and repaints all cells through updateSubscriptionAll. It
 * then finds the description's value view and posts a GridCollapseRunnable for it to the UI
 * thread. Later changes reach updateSubscriptionField one key at a time through onItemClicked.
 */
package com.taltelin.mobilecore.workspace.trade.evnotra;

import app.common.language.Language;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.ui.StringRes;
import app.account.model.ExerciseRecord;
import app.base.SubscriptionRegistry;
import app.field.DataKey;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.keypad.v2.grid.GridCell;
import app.keypad.v2.grid.GridCellKind;
import app.keypad.v2.grid.GridCollapseRunnable;
import app.keypad.v2.grid.PairView;

import java.util.ArrayList;
import java.util.Locale;

public class EvnoTraDetailsDataView extends PairView {

    /**
     * Distinct non-None keys of the current rows, in row order. The same list is used for
     * subscribing and for the full repaint.
     */
    public final ArrayList selectedFields = new ArrayList<>();

    /** The language the page shows its texts in. */
    public Language language = Language.None;

    public ExerciseRecord dataContext = null;
    /**
     * False before updateSubscriptionAll first runs and while it is painting, so cells painted
     * then are passed visible=false.
     */
    public boolean ready = false;

    /**
     * selectedFields must be rebuilt before subscribeAll uses it. A null record leaves nothing
     * subscribed, and the cells are painted from a placeholder.
     */
    public void setDataContext(ExerciseRecord record) {
        // unsubscribe the data context field change listener
        if (dataContext != null) {
            dataContext.removeSubscriber(this);
            dataContext = null;
        }

        // update the new rows
        ArrayList pairs = getPairs();
        synchronized (rows) {
            rows.clear();
            if ((pairs != null) && (pairs.size() > 0)) {
                rows.addAll(pairs);
            }
        }

        super.rebuildIndex();

        synchronized (selectedFields) {
            selectedFields.clear();
            if (rows.size() > 0) {
                for (Object aSelectedPairs : rows) {
                    GridCell pair = (GridCell) aSelectedPairs;
                    DataKey key = pair.cell;
                    if ((key != DataKey.None) && !selectedFields.contains(key)) {
                        selectedFields.add(pair.cell);
                    }
                }
            }
        }

        this.rebuild();

        // update the data context and register the listener
        if (record != null) {
            dataContext = record;
            // Subscribes this view to every key in selectedFields; changes return through
            // onItemClicked.
            record.subscribeAll(this, selectedFields);
        }

        // The full repaint runs before the description value view is looked up.
        updateSubscriptionAll();

        // handle the description value view
        final DataKey key = DataKey.Description;
        final TextView view;
        // Nothing is posted when the description row or its value view is absent.
        GridCell item = findRow(key);
        if (item != null) {
            // the value view is stored under the row key plus one
            Integer id = item.key + 1;
            if (valueViews.containsKey(id))
                view = valueViews.get(id);
            else
                view = null;
        } else {
            view = null;
        }

        if (view != null) {
            // Posted to the UI thread with activity rather than run inline.
            StockHelper.runOnUiThread(new GridCollapseRunnable(this, view), activity);
        }

    }

    public EvnoTraDetailsDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    /**
     * Ten cells numbered 0 to 9; only the description cell is built with a kind, GridCellKind.UD.
     */
    private ArrayList getPairs() {
        ArrayList pairs = new ArrayList();

        pairs.add(new GridCell(StringRes.LBL_FROM, DataKey.DateFrom, 0, false));
        pairs.add(new GridCell(StringRes.LBL_TO, DataKey.DateTo, 1, false));
        pairs.add(new GridCell(StringRes.LBL_ENTITLEMENT_ID_S, DataKey.EntID, 2, false));
        pairs.add(new GridCell(StringRes.LBL_DESCRIPTION, DataKey.Description, 3, GridCellKind.UD, false));
        pairs.add(new GridCell(StringRes.LBL_MARKET, DataKey.Exchange, 4, false));
        pairs.add(new GridCell(StringRes.LBL_STOCK, DataKey.Symbol, 5, false));
        pairs.add(new GridCell(StringRes.LBL_SUB_RATE, DataKey.Rate, 6, false));
        pairs.add(new GridCell(StringRes.LBL_SUB_PRICE, DataKey.Price, 7, false));
        pairs.add(new GridCell(StringRes.LBL_EXERCISABLE_QTY, DataKey.ExercisableQty, 8, false));
        pairs.add(new GridCell(StringRes.LBL_EXERCISED_QTY, DataKey.ExercisedQty, 9, false));

        return pairs;
    }

    public final void initLayout() {
        this.rightMargin = 5;
    }

    /**
     * Formats one field of record and pushes it to that field's cell. A null record, a None key or
     * a key with no row changes nothing. No case sets curVal, and every listed key uses StyleVal.
     */
    public final void updateSubscriptionField(DataKey field, ExerciseRecord record) {
        if ((record == null) || (field == DataKey.None)) return;

        String description = "";
        CellStyle style = CellStyle.StyleDef;
        Number curVal = null;
        switch (field) {
            case DateFrom:
                description = ValueFormat.formatDate(QuoteField.Date, record.dateFrom);
                style = CellStyle.StyleVal;
                break;
            case DateTo:
                description = ValueFormat.formatDate(QuoteField.Date, record.dateTo);
                style = CellStyle.StyleVal;
                break;
            case EntID:
                // The entitlement id, like the stock code, is shown as stored, without a
                // formatter.
                description = record.secondId;
                style = CellStyle.StyleVal;
                break;
            case Description:
                // Picks the remark for whatever language holds at paint time, which is
                // Language.None unless it has been set.
                description = record.remarks.get(language);
                style = CellStyle.StyleVal;
                break;
            case Exchange:
                description = ValueFormat.getExchangeName(record.exchange, "");
                style = CellStyle.StyleVal;
                break;
            case Symbol:
                description = record.stockCode;
                style = CellStyle.StyleVal;
                break;
            case Rate:
                String subRatio1, subRatio2;
                subRatio1 = ValueFormat.formatValue(QuoteField.FormatSubRatio, record.rateFrom);
                subRatio2 = ValueFormat.formatValue(QuoteField.FormatSubRatio, record.rateTo);
                // Both ratios are formatted, but they are joined only when the record is enabled;
                // otherwise the cell gets empty text. For example, parts "1" and "2" give "1:2".
                if (record.enabled)
                    description = String.format(Locale.US, "%s:%s", subRatio1, subRatio2);
                style = CellStyle.StyleVal;
                break;
            case Price:
                description = ValueFormat.formatValue(QuoteField.Nominal, record.price);
                style = CellStyle.StyleVal;
                break;
            case ExercisableQty:
                description = ValueFormat.formatValue(QuoteField.FormatQty, record.exercisableQty);
                style = CellStyle.StyleVal;
                break;
            case ExercisedQty:
                description = ValueFormat.formatValue(QuoteField.FormatQty, record.exercisedQty);
                style = CellStyle.StyleVal;
                break;
            default:
                break;
        }

        boolean visible;
        GridCell item = findRow(field);
        if (item != null) {
            // During a bulk repaint ready is false, so the cell is not marked visible; afterwards
            // the row's own flag decides.
            visible = item.visible && ready;
            if (item.active)
                this.setCaptionValue(field, description, style, curVal, visible);
            else
                this.setValue(field, description, style, curVal, visible);
        }
    }

    public void updateSubscriptionAll() {

        // With no context, an ExerciseRecord built from nulls is painted, so the cells are still
        // refreshed.
        ExerciseRecord record = dataContext != null ? dataContext : new ExerciseRecord(null, null);

        ready = false;

        for (Object selectedField : selectedFields) {
            DataKey field = (DataKey) selectedField;
            updateSubscriptionField(field, record);
        }

        ready = true;
    }

    @Override
    public void onItemClicked(SubscriptionRegistry source, DataKey field) {
        // Only ExerciseRecord sources are handled, and the value is read from the source passed
        // in.
        if (source instanceof ExerciseRecord) {
            updateSubscriptionField(field, (ExerciseRecord) source);
        }
    }
}
