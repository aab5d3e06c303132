/*
 * Runnable, which SelectionPanel posts on confirm, that dismisses the owner fragment's
 * selectionDialog.
 */
package app.fundamental.view;

import android.app.Dialog;

public class DismissDialogTask implements Runnable {

	public final FundamentalFragment owner;

	public DismissDialogTask(FundamentalFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Dialog dialog = this.owner.views.selectionDialog;
		// A null dialog or one already closed is left alone, so the task can run more than once.
		if(dialog != null && dialog.isShowing())
			this.owner.views.selectionDialog.dismiss();

	}
}
