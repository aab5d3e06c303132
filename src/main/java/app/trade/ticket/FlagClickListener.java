/*
 * Click handler that hands the clicked view to TradeTicketFragment.fillPriceFromTag, the same
 * routine ResetClickListener uses.
 */
package app.trade.ticket;

import android.view.View;

public class FlagClickListener implements View.OnClickListener
{

	public final TradeTicketFragment panel;

	public FlagClickListener(TradeTicketFragment panel)
	{
		this.panel = panel;
	}

	@Override
	public void onClick(View v)
	{
		TradeTicketFragment.fillPriceFromTag(this.panel, v);
	}

}
