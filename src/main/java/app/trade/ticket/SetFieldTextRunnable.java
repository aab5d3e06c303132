/*
 * Runnable that fills advanceInput with the fragment's pinText when useSecondary is true and with
 * the account's savedPin otherwise; it does nothing if the field is not bound.
 */
package app.trade.ticket;

public class SetFieldTextRunnable implements Runnable {

	public final OrderTicketFragment screen;
	public final boolean useSecondary;

	public SetFieldTextRunnable(OrderTicketFragment panel, boolean isSecond) {
		this.screen = panel;
		useSecondary = isSecond;
	}

	@Override
	public void run() {
		if (this.screen.views.advanceInput != null)
			this.screen.views.advanceInput.setText((this.useSecondary) ?
					this.screen.pinText : this.screen.account.savedPin);
	}
}
