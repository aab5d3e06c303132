/*
 * Pushes an order and its quote into the owner's order detail control; futuresMode is read when
 * the runnable runs, not when it is created.
 */
package app.order.ui;

import app.account.model.OrderInfo;
import app.data.context.Quote;

public class UpdateRowRunnable implements Runnable {
	public final OrderInfo order;
	public final Quote quote;
	public final OrderBookFragment owner;

	public UpdateRowRunnable(OrderBookFragment orderTable, OrderInfo data, Quote index) {
		owner = orderTable;
		order = data;
		quote = index;
	}

	@Override
	public void run() {
		owner.orderDetailCtrl.setDetailData(order, quote, owner.futuresMode);
	}
}
