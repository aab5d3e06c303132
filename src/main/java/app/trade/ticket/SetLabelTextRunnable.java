/*
 * Runnable that writes the captured text into label6, skipping the write when that view is not
 * bound.
 */
package app.trade.ticket;

public class SetLabelTextRunnable implements Runnable {

	public final OrderTicketFragment screen;
	public final String text;

	public SetLabelTextRunnable(OrderTicketFragment panel, String text) {
		this.screen = panel;
		this.text = text;
	}

	@Override
	public void run() {
		if (this.screen.views.label6 != null)
			this.screen.views.label6.setText(this.text);
	}
}
