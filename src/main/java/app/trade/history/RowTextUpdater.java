/*
 * Runnable that writes an order status label into a row's status cell and colors it by status and
 * buy/sell side; RowViewHolder queues it on the UI thread. A row without a status view is skipped.
 */
package app.trade.history;

import app.field.OrderSide;
import app.field.OrderStatusCode;
import app.format.ColorHelper;
import app.format.ValueFormat;

public class RowTextUpdater implements Runnable {

	public final RowViewHolder row;
	public final OrderStatusCode order;
	public final OrderSide side;

	public RowTextUpdater(RowViewHolder row, OrderStatusCode order, OrderSide side) {
		this.row = row;
		this.order = order;
		this.side = side;
	}

	@Override
	public void run() {
		if (row.columns.status != null) {
			String text = ValueFormat.getOrderStatusLabel(order, false);
			row.columns.status.setText(text);
			ColorHelper.applyOrderStatusColor(order, row.columns.status, side, false);
		}
	}
}
