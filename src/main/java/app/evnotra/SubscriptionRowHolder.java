/*
 * Binds one ExerciseRecord to a table row built by TableBase. The constructor fixes the ten data
 * columns, createCell records each cell by its sort key and wires the two image buttons, and bind
 * subscribes the holder to the record for those columns. Change callbacks arrive in onItemClicked,
 * which moves to the UI thread before updateColumn formats the field. build redraws every column.
 * Cells must be created before updateColumn can write anything.
 */
package app.evnotra;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.account.model.ExerciseRecord;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.field.CardTier;
import app.field.DataKey;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.table.list.CellData;
import app.table.list.TableBase;
import app.table.list.TableRow;
import app.ui.DrawableRes;

/**
 * Row of the rights subscription list: one entitlement (dates, entitlement id, description,
 * market, stock, rate, price, exercised and exercisable quantities) with a detail button and an
 * exercise button. The row listens to its record and redraws a column when that field changes.
 */
public class SubscriptionRowHolder extends TableBase implements ItemCallback {
    /**
     * These are the columns the record is subscribed for and the ones build redraws. BtnDetail and
     * BtnExec are not among them, so the buttons never receive text.
     */
    public final ArrayList<DataKey> columns = new ArrayList<>();
    /**
     * Filled by createCell. updateColumn finds cells here, so a key whose cell was never created
     * is skipped without error.
     */
    public final HashMap<DataKey, View> cells = new HashMap<>();
    public ExerciseRecord record = null;

    public SubscriptionRowHolder(Activity activity, ViewGroup parent) {
        super(activity, parent);
        this.columns.add(DataKey.DateFrom);
        this.columns.add(DataKey.DateTo);
        this.columns.add(DataKey.EntID);
        this.columns.add(DataKey.Description);
        this.columns.add(DataKey.Exchange);
        this.columns.add(DataKey.StockCode);
        this.columns.add(DataKey.Rate);
        this.columns.add(DataKey.Price);
        this.columns.add(DataKey.ExercisedQty);
        this.columns.add(DataKey.ExercisableQty);
        // Tagging the root view with this holder lets code that holds only the view get back to
        // the row.
        getRootView().setTag(this);
    }

    @Override
    public View createCell(CellData cellData, int id) {
        View view = super.createCell(cellData, id);
        this.cells.put(cellData.sortKey, view);
        // Only image buttons keyed BtnDetail or BtnExec get an icon and a listener. Any other
        // image button is stored but left as created.
        if (view instanceof ImageButton) {
            ImageButton button = (ImageButton) view;
            if (cellData.sortKey == DataKey.BtnDetail) {
                button.setImageResource(DrawableRes.btn_ob_detail);
                button.setOnClickListener(new DetailButtonListener(this));
            } else if (cellData.sortKey == DataKey.BtnExec) {
                button.setImageResource(DrawableRes.btn_ob_amend);
                button.setOnClickListener(new ExecButtonListener(this));
            }
        }
        return view;
    }

    public void setTileSize(int width, int height) {
        setSize(width, height);
    }

    public void setHighlighted(boolean alternate) {
        this.alternateRows = alternate;
    }

    public void bindRow(int group, int position, TableRow layout) {
        bindRows(group, position, layout);
    }

    public void setViewport(int width, int height) {
        layoutColumns(width, height);
    }

    public void setCardTier(CardTier tier) {
        applyColors(tier);
    }

    /**
     * Always unsubscribes from the previous record before taking the new one; notify redraws the
     * row at once.
     */
    public void bind(ExerciseRecord item, boolean notify) {
        // Removing the old subscription first stops a reused row from taking updates of a record
        // it no longer shows.
        if (this.record != null) {
            this.record.removeSubscriber(this);
            this.record = null;
        }
        if (item != null) {
            this.record = item;
            // The holder subscribes only for the keys in columns, so changes to other fields
            // produce no callback.
            item.subscribeAll(this, this.columns);
        }
        if (notify) {
            refresh();
        }
    }

    /**
     * Writes one field of the record into its column; a column not in the current layout is
     * skipped.
     */
    public final void updateColumn(DataKey key, ExerciseRecord item) {
        View cell = this.cells.get(key);
        if (cell == null || item == null) {
            return;
        }
        switch (key) {
            case DateFrom:
                showText(cell, ValueFormat.formatDate(QuoteField.Date, item.dateFrom));
                break;
            case DateTo:
                showText(cell, ValueFormat.formatDate(QuoteField.Date, item.dateTo));
                break;
            case EntID:
                showText(cell, item.secondId);
                break;
            case Description:
                // The description is taken from the record's remarks in the app's current language
                // setting.
                showText(cell, item.remarks.get(this.appSettings.language));
                break;
            case Exchange:
                showText(cell, ValueFormat.getExchangeName(item.exchange, ""));
                break;
            case StockCode:
                showText(cell, item.stockCode);
                break;
            case Rate:
                // Both ratio values use the same format and are joined as "from : to". Locale.US
                // fixes only the pattern, not the number formatting inside ValueFormat.
                showText(cell, String.format(Locale.US, "%s : %s", ValueFormat.formatValue(QuoteField.FormatSubRatio, item.rateFrom),
                        ValueFormat.formatValue(QuoteField.FormatSubRatio, item.rateTo)));
                break;
            case Price:
                // The price is boxed as a Double and the quantities below as Long before they are
                // formatted.
                showText(cell, ValueFormat.formatValue(QuoteField.TicketPrice, Double.valueOf(item.price)));
                break;
            case ExercisedQty:
                showText(cell, ValueFormat.formatValue(QuoteField.FormatExerciseQty, Long.valueOf(item.exercisedQty)));
                break;
            case ExercisableQty:
                showText(cell, ValueFormat.formatValue(QuoteField.FormatExercisableQty, Long.valueOf(item.exercisableQty)));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClicked(SubscriptionRegistry source, DataKey key) {
        if (source instanceof ExerciseRecord) {
            // Callbacks can come from a thread other than the UI thread, and view writes are
            // posted to the activity's UI thread. The key and the record are captured from the
            // callback's arguments.
            StockHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateColumn(key, (ExerciseRecord) source);
                }
            }, this.activity);
        }
    }

    @Override
    public void build() {
        // With no record, a blank one clears every column instead of leaving stale values.
        ExerciseRecord item = this.record != null ? this.record : new ExerciseRecord();
        for (DataKey column : this.columns) {
            updateColumn(column, item);
        }
    }
}
