/*
 * Click handler that reads a price code from the clicked button's tag and passes it to
 * OrderTicketFragment.applyPriceTypeSwitch.
 */
package app.trade.ticket;

import android.view.View;
import android.widget.Button;

public class PriceTypeClickListener implements View.OnClickListener
{

	public final OrderTicketFragment panel;

	public PriceTypeClickListener(OrderTicketFragment panel)
	{
		this.panel = panel;
	}

	@Override
	public void onClick(View v)
	{
		// Clicks from views that are not buttons, or buttons whose tag is not a String, are
		// ignored.
		if (v instanceof Button)
		{
			Object tag = ((Button) v).getTag();
			if (tag instanceof String)
			{
				String priceCode = (String) tag;
				OrderTicketFragment.applyPriceTypeSwitch(this.panel, v, priceCode);
			}
		}
	}

}
