/*
 * Click handler that resets its trade ticket panel, passing false to resetTicket; the clicked view
 * is ignored.
 */
package app.trade.ticket;

import android.view.View;

public class CancelClickListener implements View.OnClickListener
{

	public final TradeTicketFragment panel;

	public CancelClickListener(TradeTicketFragment panel)
	{
		this.panel = panel;
	}

	@Override
	public void onClick(View v)
	{
		this.panel.resetTicket(false);
	}

}
