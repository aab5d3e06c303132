/*
 * Runnable that writes the captured text into amountInput, doing nothing if that field is not
 * bound.
 */
package app.trade.ticket;

public class SetThirdFieldTextRunnable implements Runnable {

	public final OrderTicketFragment screen;
	public final String text;

	public SetThirdFieldTextRunnable(OrderTicketFragment panel, String text) {
		this.screen = panel;
		this.text = text;
	}

	@Override
	public void run() {
		if (this.screen.views.amountInput != null) {
			this.screen.views.amountInput.setText(this.text);
		}
	}
}
