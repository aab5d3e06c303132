package app.trade.ticket;

import android.view.View;

/**
 * Same behaviour as ButtonClickListener: clears the fields.
 */
public class SecondButtonClickListener implements View.OnClickListener {

	public final OrderTicketFragment screen;

	public SecondButtonClickListener(OrderTicketFragment panel) {
		screen = panel;
	}

	@Override
	public void onClick(View v) {
		this.screen.clearFields();
	}
}
