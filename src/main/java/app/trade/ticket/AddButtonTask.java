/*
 * Runnable that appends a given button to the ticket panel's button container, doing nothing when
 * that container is null.
 */
package app.trade.ticket;

import android.widget.Button;

public class AddButtonTask implements Runnable
{

	public final OrderTicketFragment panel;
	public final Button button;

	public AddButtonTask(OrderTicketFragment panel, Button button)
	{
		this.panel = panel;
		this.button = button;
	}

	@Override
	public void run()
	{
		if (this.panel.views.buttonContainer != null)
		{
			this.panel.views.buttonContainer.addView(this.button);
		}
	}

}
