/*
 * Runnable that removes every child view from the ticket panel's button container, skipping the
 * work when it is null.
 */
package app.trade.ticket;

public class ClearButtonsTask implements Runnable
{

	public final OrderTicketFragment panel;

	public ClearButtonsTask(OrderTicketFragment panel)
	{
		this.panel = panel;
	}

	@Override
	public void run()
	{
		if (this.panel.views.buttonContainer != null)
		{
			this.panel.views.buttonContainer.removeAllViews();
		}
	}

}
