/*
 * Click handler that routes the clicked view to OrderTicketFragment.onPadButtonClick, like
 * RefreshClickListener and ReloadClickListener.
 */
package app.trade.ticket;

import android.view.View;

public class UpdateClickListener implements View.OnClickListener
{

	public final OrderTicketFragment panel;

	public UpdateClickListener(OrderTicketFragment panel)
	{
		this.panel = panel;
	}

	@Override
	public void onClick(View v)
	{
		OrderTicketFragment.onPadButtonClick(this.panel, v);
	}

}
