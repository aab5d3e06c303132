/*
 * Dialog button handler for the trade ticket: negative and neutral both reset ticketState to Init,
 * positive calls validateOrder, and any other button index is ignored.
 */
package app.trade.ticket;

import android.content.DialogInterface;

public class OrderDialogClickListener implements DialogInterface.OnClickListener {

	public final TradeTicketFragment screen;

	public OrderDialogClickListener(TradeTicketFragment panel) {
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
