package app.trade.history;

import android.widget.TextView;

/**
 * The text columns of one trade history row.
 */
public final class RowColumns {
	public TextView exchange;
	public TextView symbol;
	public TextView name;
	public TextView price;
	public TextView status;
	public TextView qty;
	public TextView bs;
	public TextView time;

	public RowColumns(PlaceholderBase placeholderBase) {
	}
}
