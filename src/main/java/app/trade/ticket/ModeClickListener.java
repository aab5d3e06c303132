/*
 * Click handler that forwards the clicked view to OrderTicketFragment.onQuoteTap, which
 * RefreshPriceTask also calls.
 */
package app.trade.ticket;

import android.view.View;

public class ModeClickListener implements View.OnClickListener
{

	public final OrderTicketFragment panel;

	public ModeClickListener(OrderTicketFragment panel)
	{
		this.panel = panel;
	}

	@Override
	public void onClick(View v)
	{
		OrderTicketFragment.onQuoteTap(this.panel, v);
	}

}
