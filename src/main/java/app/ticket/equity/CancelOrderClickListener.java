/*
 * Turns a tap into a page request for cancelling an order, sending the ticket fragment the order
 * captured at construction so each listener instance acts on one fixed order.
 */
package app.ticket.equity;

import android.view.View;

import app.cache.request.RequestBase;
import app.field.PageId;

public class CancelOrderClickListener implements View.OnClickListener {

	public final TicketEquityFragment owner;
	public final RequestBase order;

	public CancelOrderClickListener(TicketEquityFragment owner, RequestBase order) {
		this.owner = owner;
		this.order = order;
	}

	@Override
	public void onClick(View view) {
		owner.sendPageRequest(PageId.EquityCancelOrder, order);
	}
}
