/*
 * Turns a tap into a page request for amending an order, sending the ticket fragment the order
 * captured at construction so each listener instance acts on one fixed order.
 */
package app.ticket.equity;

import android.view.View;

import app.cache.request.RequestBase;
import app.field.PageId;

public class AmendOrderClickListener implements View.OnClickListener {

	public final TicketEquityFragment owner;
	public final RequestBase order;

	public AmendOrderClickListener(TicketEquityFragment owner, RequestBase order) {
		this.owner = owner;
		this.order = order;
	}

	@Override
	public void onClick(View view) {
		owner.sendPageRequest(PageId.EquityAmendOrder, order);
	}
}
