package app.trade.ticket;

import android.view.View;

/**
 * Hands the clicked view to the shared price step handler.
 */
public class ViewClickListener2 implements View.OnClickListener {

	public final OrderTicketFragment screen;

	public ViewClickListener2(OrderTicketFragment panel) {
		screen = panel;
	}

	@Override
	public void onClick(View view) {
		OrderTicketFragment.onPriceStepAdjust(this.screen, view);
	}
}
