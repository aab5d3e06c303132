/*
 * Click handler that calls TradeTicketFragment.updateDelayedState for its panel; the clicked view
 * itself is not passed on.
 */
package app.trade.ticket;

import android.view.View;

public class DelayedToggleClickListener implements View.OnClickListener
{

	public final TradeTicketFragment panel;

	public DelayedToggleClickListener(TradeTicketFragment panel)
	{
		this.panel = panel;
	}

	@Override
	public void onClick(View v)
	{
		TradeTicketFragment.updateDelayedState(this.panel);
	}

}
