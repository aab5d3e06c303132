package app.cashtransfer.ui;

import android.app.Dialog;

/**
 * Implementation of {@link Runnable} that dismisses the dialog
 * if it is not-null and currently being displayed.
 */
public class DismissDialogTask implements Runnable {
	/**
	 * Fragment whose popup is dismissed.
	 */
	public final CashTransferFragment owner;

	public DismissDialogTask(final CashTransferFragment owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		final Dialog popup = this.owner.popup;
		// Dismisses only a popup that exists and is showing, so running this twice is harmless.
		if(popup != null && popup.isShowing()){
			this.owner.popup.dismiss();
		}
	}


}
