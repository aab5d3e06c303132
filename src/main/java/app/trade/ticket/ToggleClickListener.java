/*
 * Flips the panel's day-trading flag, redraws its button, then posts a RefreshPriceTask to the UI
 * thread so the quote tap reruns with the new setting.
 */
package app.trade.ticket;

import android.view.View;

import app.format.StockHelper;

public class ToggleClickListener implements View.OnClickListener
{

	public final OrderTicketFragment panel;

	public ToggleClickListener(OrderTicketFragment panel)
	{
		this.panel = panel;
	}

	@Override
	public void onClick(View v)
	{
		this.panel.dayTradingEnabled = !this.panel.dayTradingEnabled;
		this.panel.updateDayTradingButton();

		StockHelper.runOnUiThread(new RefreshPriceTask(this.panel), this.panel.activity);
	}

}
