/*
 * Click handler that asks its trade ticket panel to show details; the clicked view is not used.
 */
package app.trade.ticket;

import android.view.View;

public class DetailsClickListener implements View.OnClickListener
{

	public final TradeTicketFragment panel;

	public DetailsClickListener(TradeTicketFragment panel)
	{
		this.panel = panel;
	}

	@Override
	public void onClick(View v)
	{
		this.panel.showDetails();
	}

}
