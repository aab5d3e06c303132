/*
 * Adapter for a table with a single group: position 0 is a sortable header and each later row
 * shows one order, looked up by the key stored in items. Rows and headers are recycled through the
 * view's tag and then reconfigured in a fixed order. Each row is bound to its order and, when the
 * order's stock code maps to a realtime symbol, to that quote. OrderListUpdater swaps the key list
 * and then triggers a redraw.
 */
package app.order.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import app.account.model.OrderInfo;
import app.data.context.Quote;
import app.field.Country;
import app.field.DeviceType;
import app.field.Exchange;
import app.field.QuoteDelayMode;
import app.format.StockHelper;
import app.table.list.TableBaseAdapter;
import app.table.list.TableHeader;
import app.compat.StringUtils;

public class OrderListAdapter extends TableBaseAdapter {
    /**
     * Holds order key strings; createChildView casts each entry to String, and OrderListUpdater
     * replaces the contents while holding this list's lock.
     */
    public final ArrayList items = new ArrayList();
    public boolean compactMode;

    public OrderListAdapter(Activity activity, ListView listView) {
        super(activity, listView);
        compactMode = true;
        // Overrides the true default: compact mode is off only for a Vietnam region on a
        // phone-sized device.
        compactMode = cache.region != Country.VN || cache.deviceSize != DeviceType.Phone;
    }

    @Override
    public View createGroupView(ViewGroup group, View view, int position) {
        TableHeader tableHead = null;
        // A recycled view carries its TableHeader as its tag; when there is no tag, a new header
        // is built and its container becomes the view returned.
        if (view != null) {
            tableHead = (TableHeader) view.getTag();
        }
        if (tableHead == null) {
            tableHead = new TableHeader(activity, group);
            tableHead.setViewport(tileWidth, tileHeight);
            view = tableHead.views.container;
        }
        // Size, scroll offset and sort state are applied on every call, because a recycled header
        // may carry another layout or another sort.
        tableHead.setIndicatorHidden(compactMode);
        tableHead.setModel(position, sortState);
        tableHead.layoutColumns(tileWidth, tileHeight);
        tableHead.scrollToX(scrollX);
        tableHead.refreshTitles();
        tableHead.applyStyle();
        tableHead.applySort(columnType, sortOrder);
        return view;
    }

    @Override
    public View createChildView(ViewGroup group, View view, int position, int position2) {
        ClientOrderRowView rowView = null;
        OrderInfo order = null;
        if (view != null) {
            rowView = (ClientOrderRowView) view.getTag();
        }
        // A new row is created only when there is nothing to recycle; its group view is what the
        // list keeps.
        if (rowView == null) {
            rowView = new ClientOrderRowView(activity, group);
            rowView.setSize(tileWidth, tileHeight);
            view = rowView.viewHolder.group;
        }
        // Layout and colours are reapplied before data is bound, so a recycled row never keeps the
        // previous row's state.
        rowView.setIndicatorHidden(compactMode);
        rowView.bindRows(position, position2, sortState);
        rowView.layoutColumns(tileWidth, tileHeight);
        rowView.scrollTo(scrollX);
        rowView.build();
        rowView.applyColors(cache.theme);
        order = null;
        // An index outside the key list, such as -1, leaves order null, and setData then clears
        // the row.
        if (position2 > -1 && position2 < items.size()) {
            order = preferences.getOrder((String) items.get(position2), false);
        }
        Quote quote = null;
        if (order != null) {
            String code = order.stockCode;
            Exchange exchange = order.market;
            // A quote is fetched only when both the stock code and its formatted realtime symbol
            // are non-blank; otherwise the row gets a null quote.
            if (!StringUtils.isBlank(code)) {
                String realtimeSymbol = StockHelper.formatSymbol(code, exchange, QuoteDelayMode.Realtime);
                if (!StringUtils.isBlank(realtimeSymbol)) {
                    quote = settings.getQuoteItem(realtimeSymbol, false);
                }
            }
        }
        // Rebinding unsubscribes the row from its previous order and quote before subscribing it
        // to the new ones, and then rebuilds the cells.
        rowView.setData(order, quote, true);
        return view;
    }

    @Override
    public void bindItem(Object object) {
        // Clears the row's data without rebuilding, which drops its subscriptions to the order and
        // the quote.
        if (object instanceof ClientOrderRowView) {
            ((ClientOrderRowView) object).setData(null, null, false);
        }
    }

    /**
     * Every group reports the full key count, whatever the position.
     */
    @Override
    public int getGroupSize(int position) {
        return items.size();
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    /**
     * One extra slot for the header at position 0.
     */
    @Override
    public int getCount() {
        return items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Row 0 is the header; order rows are offset by one into the order keys, as in getCount.
        return (position == 0) ? null : items.get(position - 1);
    }

    /**
     * Type 0 is the header and type 1 is an order row, matching the two types from
     * getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
