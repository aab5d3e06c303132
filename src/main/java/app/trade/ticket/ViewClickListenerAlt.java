package app.trade.ticket;

import android.view.View;

/**
 * Identical to ViewClickListener2: delegates to onPriceStepAdjust.
 */
public class ViewClickListenerAlt implements View.OnClickListener {

	public final OrderTicketFragment screen;

	public ViewClickListenerAlt(OrderTicketFragment panel) {
		screen = panel;
	}

	@Override
	public void onClick(View view) {
		OrderTicketFragment.onPriceStepAdjust(this.screen, view);
	}
}
