package app.cashtransfer.ui;

import android.view.View;

import app.model2.record.RootRecord;
import app.compat.StringUtils;

/**
 * Sends the transfer after turning off the secure-key state of the amount input.
 */
public class ConfirmClickListener implements View.OnClickListener {

	public final CashTransferConfirmFragment owner;


	/**
	 * OnClickListener implementing to perform transfer confirmation
	 * @param owner The fragment owner in which this listener is attached
	 */
	public ConfirmClickListener(final CashTransferConfirmFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		final CashTransferConfirmFragment owner = this.owner;
		if(owner.transferData != null){
			// This runs whenever transferData is present, even if there is no host to send the
			// request.
			owner.setSecKeyState(owner.widgets.amountInput, false);

			final PanelHost host = owner.host;
			if(host != null){
				final RootRecord data = owner.transferData;
				// The host must be a CashTransferFragment2, or this cast throws.
				final CashTransferFragment2 dialog = (CashTransferFragment2) host;
				// The request is sent only when the record has a non-empty account number.
				if(data != null && !StringUtils.isNullOrEmpty(data.accountNo)){
					dialog.setOverlayVisible(true);
					//reset the busy state when the request could not be sent
					if(dialog.isSubAccount ? !dialog.sendInternalTransfer() : !dialog.sendTransfer()){
						dialog.setOverlayVisible(false);
					}
				}
			}
		}
	}
}
