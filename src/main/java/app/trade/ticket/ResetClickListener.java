/*
 * Click handler that passes the clicked view to TradeTicketFragment.fillPriceFromTag, exactly as
 * FlagClickListener does.
 */
package app.trade.ticket;

import android.view.View;

public class ResetClickListener implements View.OnClickListener
{

	public final TradeTicketFragment panel;

	public ResetClickListener(TradeTicketFragment panel)
	{
		this.panel = panel;
	}

	@Override
	public void onClick(View v)
	{
		TradeTicketFragment.fillPriceFromTag(this.panel, v);
	}

}
