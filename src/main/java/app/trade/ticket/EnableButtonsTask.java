/*
 * Runnable that enables or disables the ticket's text field and its left and right buttons
 * together, skipping each view that is null.
 */
package app.trade.ticket;

import app.base.ClearButtonMode;

public class EnableButtonsTask implements Runnable
{

	public final OrderTicketFragment panel;
	public final boolean enabled;

	public EnableButtonsTask(OrderTicketFragment panel, boolean enabled)
	{
		this.panel = panel;
		this.enabled = enabled;
	}

	@Override
	public void run()
	{
		if (this.panel.views.editText != null)
		{
			this.panel.views.editText.setEnabled(this.enabled);
			// An enabled field always shows its clear button; a disabled one shows it only while
			// editing.
			this.panel.views.editText.setClearButtonMode(this.enabled ? ClearButtonMode.Always : ClearButtonMode.WhileEditing);
		}

		if (this.panel.views.leftButton != null)
		{
			this.panel.views.leftButton.setEnabled(this.enabled);
		}

		if (this.panel.views.rightButton != null)
		{
			this.panel.views.rightButton.setEnabled(this.enabled);
		}
	}

}
