/*
 * Click listener that refills the ticket from the last order reply, reusing that reply's quantity
 * with the fragment's current side, price1 and marketCode.
 */
package app.trade.ticket;

import android.view.View;

public class RepeatOrderClickListener implements View.OnClickListener {

	public final OrderTicketFragment screen;

	public RepeatOrderClickListener(OrderTicketFragment panel) {
		screen = panel;
	}

	@Override
	public void onClick(View v) {
		if (this.screen.orderReply == null) return;
		long share = this.screen.orderReply.quantity;
		// Long.MIN_VALUE marks an unset quantity; that value or any non-positive one ends the
		// click without changes.
		if (share == Long.MIN_VALUE || share <= 0L) return;
		this.screen.applyQuoteInput(this.screen.isBuy,
				this.screen.price1, share, this.screen.marketCode);
	}
}
