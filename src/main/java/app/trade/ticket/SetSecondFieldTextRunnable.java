/*
 * Runnable that writes the captured text into qtyInput, doing nothing if that field is not bound.
 */
package app.trade.ticket;

public class SetSecondFieldTextRunnable implements Runnable {

	public final OrderTicketFragment screen;
	public final String text;

	public SetSecondFieldTextRunnable(OrderTicketFragment panel, String text) {
		this.screen = panel;
		this.text = text;
	}

	@Override
	public void run() {
		if (this.screen.views.qtyInput != null) {
			this.screen.views.qtyInput.setText(this.text);
		}
	}
}
