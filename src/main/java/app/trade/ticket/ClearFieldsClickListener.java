/*
 * Click listener that forwards every click on its view to the fragment's clearFields method.
 */
package app.trade.ticket;

import android.view.View;

public class ClearFieldsClickListener implements View.OnClickListener {

	public final OrderTicketFragment screen;

	public ClearFieldsClickListener(OrderTicketFragment panel) {
		screen = panel;
	}

	@Override
	public void onClick(View v) {
		this.screen.clearFields();
	}
}
