package app.order.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.account.model.OrderInfo;
import app.data.context.Quote;
import app.field.Country;
import app.field.DeviceType;
import app.field.QuoteDelayMode;
import app.format.StockHelper;
import app.table.list.TableBaseAdapter;
import app.table.list.TableHeader;
import app.compat.StringUtils;

import java.util.ArrayList;

/**
 * List adapter for orders with their quotes and selection state.
 */
public class OrderBookListAdapter extends TableBaseAdapter {
    /**
     * items are the orders shown as rows. pendingItems are quotes searched per row. selectedIds
     * holds order keys that are shown as checked.
     */
    public final ArrayList<OrderInfo> items = new ArrayList<>();
    public final ArrayList<Quote> pendingItems = new ArrayList<>();
    public final ArrayList<String> selectedIds = new ArrayList<>();
    public boolean isPhone = true;

    public OrderBookListAdapter(Activity activity, ListView listView) {
        super(activity, listView);
        //noinspection ObjectEquality
        isPhone = (cache.region != Country.VN) || (cache.deviceSize != DeviceType.Phone);
    }

    // Create a view that represents a group within the child.
    @Override
    public View createGroupView(ViewGroup parent, View recycled, int type) {
        TableHeader holder = recycled != null ? (TableHeader)recycled.getTag() : null;
        if (holder == null) {
            holder = new TableHeader(activity, parent);
            holder.setViewport(tileWidth, tileHeight);
            recycled = holder.views.container;
        }

        // The indicator is hidden or shown on every bind, because recycled headers may keep a
        // stale state.
        holder.setIndicatorHidden(isPhone);
        holder.setModel(type, sortState);                             // Bind the header data.
        holder.layoutColumns(tileWidth, tileHeight);
        // The header is scrolled to the shared scrollX so its columns stay aligned with the child
        // rows.
        holder.scrollToX(scrollX);                                       // Scroll header so it lines up with the child row.
        holder.refreshTitles();
        holder.applyStyle();
        holder.applySort(columnType, sortOrder);                 // Sort indicator.

        return recycled;
    }

    // Create a view that represents a child of a group.
    @Override
    public View createChildView(ViewGroup parent, View recycled, int type, int position) {
        OrderRowView orderRowView = recycled != null ? (OrderRowView)recycled.getTag() : null;
        if (orderRowView == null) {
            orderRowView = new OrderRowView(activity, parent);
            orderRowView.setSize(tileWidth, tileHeight);
            recycled = orderRowView.viewHolder.group;
        }

        orderRowView.setIndicatorHidden(isPhone);
        // Rebind row to update look and feel.
        orderRowView.bindRows(type, position, sortState);                // Reposition elements for the current type.
        orderRowView.layoutColumns(tileWidth, tileHeight);              // Resize all the elements to the new surface area.
        orderRowView.scrollTo(scrollX);                                 // Scroll the child contents to match the header.
        orderRowView.build();
        orderRowView.applyColors(cache.theme);                          // Apply theme colors.

        // An out-of-range position gives a null order. The next line dereferences it without a
        // check, so position must be within items.
        OrderInfo order = position > -1 && position < items.size() ? items.get(position) : null;
        String stockCode = order.stockCode;
        // Find the first realtime quote matching the order's stock, under the book's price key (its exchange id).
        Quote quote = null;
        if (!StringUtils.isNullOrEmpty(stockCode)) {
            String key = StockHelper.toPriceKey(stockCode, order.exchange, QuoteDelayMode.Realtime);
            for (Quote item : pendingItems) {
                if (item != null && StockHelper.isSameSymbol(item.code, key)) {
                    quote = item;
                    break;
                }
            }
        }
        orderRowView.setData(order, quote, true);

        String orderKey = order.orderKey;
        // The row is checked only when the order key is non-empty and present in selectedIds.
        final boolean checked = !StringUtils.isNullOrEmpty(orderKey) && findMatch(selectedIds, orderKey);
        // The check image is posted only when the state changes, to avoid redundant UI work.
        if (orderRowView.checked != checked) {
            Runnable callback = new CheckImageTask(orderRowView, checked);
            StockHelper.runOnUiThread(callback, orderRowView.activity);
        }

        return recycled;
    }

    @Override
    public void bindItem(Object view) {
        OrderRowView orderRowView = view instanceof OrderRowView ? (OrderRowView)view : null;
        if (orderRowView != null) {
            orderRowView.setData(null, null, false);
        }
    }

    @Override
    public int getGroupSize(int type) {
        return items.size();
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public int getCount() {
        return items.size() + getGroupCount();
    }

    @Override
    public Object getItem(int position) {
        // Row 0 is the header; order rows are offset by one into items.
        return (position == 0) ? null : items.get(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header (type 0). All other positions are order rows (type 1).
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @SuppressWarnings("SynchronizeOnNonFinalField")
    private <T extends Comparable<T>> boolean findMatch(ArrayList<T> list, T value) {
        boolean found = false;
        synchronized (list) {
            for (T item : list) {
                if (item.equals(value)) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Safe to call from any thread. The swap is posted to the UI thread.
     */
    public void updateLists(ArrayList<OrderInfo> items, ArrayList<Quote> extras) { // Updates internal list and pending symbols.
        Runnable callback = new UpdateListsRunnable(this, items, extras);
        StockHelper.runOnUiThread(callback, activity);
    }
}
