/*
 * Click handler that forwards the clicked view to OrderTicketFragment.commitOrderEntry, matching
 * BuyClickListener and RebuildClickListener.
 */
package app.trade.ticket;

import android.view.View;

public class SwitchClickListener implements View.OnClickListener
{

	public final OrderTicketFragment panel;

	public SwitchClickListener(OrderTicketFragment panel)
	{
		this.panel = panel;
	}

	@Override
	public void onClick(View v)
	{
		OrderTicketFragment.commitOrderEntry(this.panel, v);
	}

}
