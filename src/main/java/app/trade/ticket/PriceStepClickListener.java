/*
 * Click listener that hands its fragment and the clicked view to the static
 * OrderTicketFragment.onPriceStepAdjust.
 */
package app.trade.ticket;

import android.view.View;

public class PriceStepClickListener implements View.OnClickListener {

	public final OrderTicketFragment screen;

	public PriceStepClickListener(OrderTicketFragment panel) {
		screen = panel;
	}

	@Override
	public void onClick(View view) {
		OrderTicketFragment.onPriceStepAdjust(this.screen, view);
	}
}
