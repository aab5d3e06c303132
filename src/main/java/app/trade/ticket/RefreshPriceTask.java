/*
 * Runnable that replays a quote tap on the panel's quote view through
 * OrderTicketFragment.onQuoteTap.
 */
package app.trade.ticket;

public class RefreshPriceTask implements Runnable
{

	public final OrderTicketFragment panel;

	public RefreshPriceTask(OrderTicketFragment panel)
	{
		this.panel = panel;
	}

	@Override
	public void run()
	{
		OrderTicketFragment.onQuoteTap(this.panel, this.panel.views.quoteView);
	}

}
