/*
 * Click handler that forwards any tap to its SubTicketFragment as onSubscriptionDone(false),
 * whichever view was clicked.
 */
package app.order.confirm;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {
	public final SubTicketFragment owner;
	public ConfirmClickListener(SubTicketFragment oFragment){
		owner = oFragment;
	}

	@Override
	public void onClick(View v){
		owner.onSubscriptionDone(false);
	}
}
