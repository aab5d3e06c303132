/*
 * Click handler that passes the clicked view and its panel to
 * OrderTicketFragment.applyBidAskPrice.
 */
package app.trade.ticket;

import android.view.View;

public class OrderPanelClickListener implements View.OnClickListener
{

	public final OrderTicketFragment panel;

	public OrderPanelClickListener(OrderTicketFragment panel)
	{
		this.panel = panel;
	}

	@Override
	public void onClick(View v)
	{
		OrderTicketFragment.applyBidAskPrice(this.panel, v);
	}

}
