/*
 * Dialog button handler with the same behaviour as OrderDialogClickListener: negative or neutral
 * sets ticketState back to Init, positive calls validateOrder, and other buttons do nothing.
 */
package app.trade.ticket;

import android.content.DialogInterface;

public class SecondOrderDialogClickListener implements DialogInterface.OnClickListener {

	public final TradeTicketFragment screen;

	public SecondOrderDialogClickListener(TradeTicketFragment panel) {
		screen = panel;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_NEGATIVE :
			case DialogInterface.BUTTON_NEUTRAL :
				this.screen.ticketState = OrderStage.Init;
				break;
			case DialogInterface.BUTTON_POSITIVE :
				this.screen.validateOrder();
				break;
		}
	}
}
