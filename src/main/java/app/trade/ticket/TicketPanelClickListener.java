/*
 * Click handler that passes the clicked view and its trade ticket panel to
 * TradeTicketFragment.fillQueuePriceFromTag.
 */
package app.trade.ticket;

import android.view.View;

public class TicketPanelClickListener implements View.OnClickListener
{

	public final TradeTicketFragment panel;

	public TicketPanelClickListener(TradeTicketFragment panel)
	{
		this.panel = panel;
	}

	@Override
	public void onClick(View v)
	{
		TradeTicketFragment.fillQueuePriceFromTag(this.panel, v);
	}

}
