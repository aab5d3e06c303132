/*
 * Runnable that restyles the confirm button with a background drawable and a text resource chosen
 * by the caller; TicketConfirmFragment.updateConfirmButton posts it with buy or sell resources.
 */
package app.trade.ticket;

public class ConfirmStyleTask implements Runnable
{

	public final TicketConfirmFragment panel;
	public final int backgroundRes;
	public final int textRes;

	public ConfirmStyleTask(TicketConfirmFragment panel, int backgroundRes, int textRes)
	{
		this.panel = panel;
		this.backgroundRes = backgroundRes;
		this.textRes = textRes;
	}

	@Override
	public void run()
	{
		// Before onCreateView binds the button it is null, and the style is not applied.
		if (this.panel.views.confirmButton != null)
		{
			this.panel.views.confirmButton.setBackgroundResource(this.backgroundRes);
			this.panel.views.confirmButton.setText(this.textRes);
		}
	}

}
