package app.orders;

import android.widget.TextView;

/**
 * The labels of one order summary row, bound by OrderListAdapter.getRowView from orderbook_row.
 * All fields start null until they are assigned.
 */
public final class SummaryViews {
    public TextView exchange;
    public TextView symbol;
    public TextView name;
    public TextView orderType;
    public TextView price;
    public TextView status;
    public TextView qty;
    public TextView executed;
    public TextView bs;
}
