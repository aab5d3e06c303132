/*
 * Click handler that passes the clicked view and its ticket panel to
 * OrderTicketFragment.commitOrderEntry.
 */
package app.trade.ticket;

import android.view.View;

public class BuyClickListener implements View.OnClickListener
{

	public final OrderTicketFragment panel;

	public BuyClickListener(OrderTicketFragment panel)
	{
		this.panel = panel;
	}

	@Override
	public void onClick(View v)
	{
		OrderTicketFragment.commitOrderEntry(this.panel, v);
	}

}
