package app.orderdetails.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.account.model.Order;
import app.table.list.TableBaseAdapter;
import app.table.list.TableHeader;

import java.util.ArrayList;

/**
 * List adapter for the order details fragment.
 */
public class DetailListAdapter extends TableBaseAdapter {
    public final ArrayList<Order> items = new ArrayList<>();

    public DetailListAdapter(Activity activity, ListView listView) {
        super(activity, listView);
    }

    @Override
    public View createGroupView(ViewGroup parent, View recycled, int type) {
        TableHeader holder = recycled != null ? (TableHeader)recycled.getTag() : null;

        if (holder == null) { // Valid view holder?
            holder = new TableHeader(activity, parent);
            holder.setViewport(tileWidth, tileHeight);
            // Detail headers always hide the indicator. It is set once when the holder is created.
            holder.setIndicatorHidden(true);
            recycled = holder.views.container;
        }

        // Rebind row to update look and feel.
        holder.setModel(type, sortState);                             // Bind the header data.
        holder.layoutColumns(tileWidth, tileHeight);
        holder.scrollToX(scrollX);                                       // Scroll header so it lines up with the child row.
        holder.refreshTitles();
        holder.applyStyle();
        holder.applySort(columnType, sortOrder);                 // Sort indicator.

        return recycled;
    }

    @Override
    public View createChildView(ViewGroup parent, View recycled, int type, int position) {
        TradeExecView rowView = recycled != null ? (TradeExecView)recycled.getTag() : null;
        if (rowView == null) {
            rowView = new TradeExecView(activity, parent);
            rowView.setSize(tileWidth, tileHeight);
            recycled = rowView.viewHolder.group;
        }

        rowView.setIndicatorHidden(true);
        // Rebind row to update look and feel.
        rowView.bindRows(type, position, sortState);                // Reposition elements for the current type.
        rowView.layoutColumns(tileWidth, tileHeight);              // Resize all the elements to the new surface area.
        rowView.scrollTo(scrollX);                                 // Scroll the child contents to match the header.
        rowView.applyColors(cache.theme);                          // Apply theme colors.

        Order order;
        synchronized (items) {
            // An out-of-range position binds a null model, which clears the row.
            order = position > -1 && position < items.size() ? items.get(position) : null;
        }
        rowView.setModel(order, true);

        return recycled;
    }

    @Override
    public void bindItem(Object view) {
        TradeExecView rowView = view instanceof TradeExecView ? (TradeExecView)view : null;
        if (rowView != null) rowView.setModel(null, false);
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
        // Includes one extra slot for the header group. For example, 3 orders give 4.
        return items.size() + getGroupCount();
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the header and has no item; every other position is shifted by one.
        return position == 0 ? null : items.get(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
