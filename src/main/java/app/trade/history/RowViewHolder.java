/*
 * Holder for one trade-history row. It keeps the row's text views, the order it shows and the data
 * keys it subscribes to. refreshAllColumns binds every key from the order, and onItemClicked
 * rebinds one key at a time as callbacks arrive. Status text is written by a Runnable queued on
 * the UI thread. The enabled flag is cleared during a refresh and set again by a queued
 * ReadyFlagSetter.
 */
package app.trade.history;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.account.model.OrderInfo;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.field.CardTier;
import app.field.DataKey;
import app.field.OrderSide;
import app.field.OrderStatusCode;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.table.view.TableRowBinder;
import app.ui.BaseApplication;
import app.ui.StringRes;

import java.util.ArrayList;

public class RowViewHolder extends TableRowBinder implements ItemCallback {

    public final RowColumns columns = new RowColumns(null);
    /**
     * HistoryAdapter sets and clears this when it moves the subscription between orders.
     */
    public OrderInfo order = null;

    /**
     * Guarded by its own lock in both resetColumnKeys and refreshAllColumns.
     */
    public final ArrayList<DataKey> columnKeys = new ArrayList<DataKey>();

    public RowViewHolder(Activity activity, ViewGroup container) {
        super(activity, container);
        resetColumnKeys();
    }

    /**
     * Rebuilds the list to exactly nine default keys, so calling it again does not add duplicates.
     */
    public final void resetColumnKeys() {
        synchronized (columnKeys) {
            if (columnKeys.size() > 0) {
                columnKeys.clear();
            }

            columnKeys.add(DataKey.SysOrderID);
            columnKeys.add(DataKey.StockCode);
            columnKeys.add(DataKey.Market);
            columnKeys.add(DataKey.LongName);
            columnKeys.add(DataKey.Price);
            columnKeys.add(DataKey.Qty);
            columnKeys.add(DataKey.Status);
            columnKeys.add(DataKey.BSType);
            columnKeys.add(DataKey.LastInstrTime);
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    public final void bindColumn(DataKey columnKey, OrderInfo order) {
        // DataKey.None or a null order leaves the row unchanged.
        if (columnKey == DataKey.None || order == null) {
            return;
        }

        String text = null;
        TextView view = null;

        switch (columnKey) {
            // The exchange and buy/sell cases return early after setTextWithObject sets them with
            // a style and a value; the other text cases fall through to setText.
            case Exchange:
                text = ValueFormat.getMarketButtonLabel(order.market);
                setTextWithObject(columns.exchange, text, CellStyle.Exchange, order.market);
                return;
            case StockCode:
                // 股票代码
                text = ValueFormat.formatLabel(QuoteField.FormatSymbol, order.stockCode);
                view = columns.symbol;
                break;
            case LongName:
                // 名称
                view = columns.name;
                text = order.longName.get(StockHelper.settings.language);
                break;
            case Price: {
                // 成交价
                if (!Double.isNaN(order.price)) {
                    text = order.price == 0 ? StockHelper.getResString(StringRes.LBL_MARKET_PRICE) : ValueFormat.formatValue(QuoteField.FormatTablePrice, order.price);
                } else {
                    text = "";
                }
                view = columns.price;
                break;
            }
            case Qty:
                // 成交数量
                text = ValueFormat.formatValue(QuoteField.FormatQty, order.qty);
                view = columns.qty;
                break;
            case BSType:
                // 买卖
                double nBS = (order.bsType == OrderSide.Sell) ? -1 : 1;
                text = ValueFormat.getOrderSideLabel(order.bsType, true);
                setTextWithObject(columns.bs, text, CellStyle.BuySellCap, nBS);
                return;
            case LastInstrTime:
                // 最近更新时间
                view = columns.time;
                text = ValueFormat.formatDate(QuoteField.InputTime, order.lastInstrTime);
                break;

            case Status:
            case StatusDetail:
                // StatusDetail shows the detailed status and Status the main one; both are written
                // on the UI thread, not here.
                OrderStatusCode orderStatus = (columnKey == DataKey.StatusDetail ? order.statusDetail : order.status);

                RowTextUpdater updater = new RowTextUpdater(this, orderStatus, order.bsType);
                StockHelper.runOnUiThread(updater, BaseApplication.currentActivity);
                return;

            default:
                return;
        }

        setText(view, text);
    }

    public final void refreshAllColumns() {
        // The row stays disabled from here until the queued ReadyFlagSetter runs.
        enabled = false;

        // With no order bound, keys are bound from a new OrderInfo(null), so cells get that
        // object's values rather than being skipped.
        OrderInfo order = (this.order != null) ? this.order : new OrderInfo(null);

        synchronized (columnKeys) {
            for (DataKey key : columnKeys) {
                bindColumn(key, order);
            }
        }

        ReadyFlagSetter setter = new ReadyFlagSetter(this);
        StockHelper.runOnUiThread(setter, BaseApplication.currentActivity);
    }

    @Override
    public void applyHighlight(CardTier skin) {
        super.applyHighlight(skin);
        // Status is bound again after the base highlight so its text and color are reapplied; with
        // no order, bindColumn returns at once.
        bindColumn(DataKey.Status, order);
    }

    @Override
    public void onItemClicked(SubscriptionRegistry item, DataKey key) {
        // Callbacks for anything other than an OrderInfo are ignored; otherwise only the given key
        // is rebound.
        if (item instanceof OrderInfo) {
            bindColumn(key, (OrderInfo) item);
        }
    }
}
