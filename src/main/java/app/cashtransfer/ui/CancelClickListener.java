/*
 * Forwards each click on the attached view to the owning confirm fragment's submitTransfer, doing
 * nothing else.
 */
package app.cashtransfer.ui;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
	public final CashTransferConfirmFragment owner;

	public CancelClickListener(final CashTransferConfirmFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(final View view) {
		this.owner.submitTransfer();
	}
}
