/*
 * Runnable that closes the owner's chart dialog only if it exists and is showing; ItemListView
 * posts it to the UI thread after a confirm.
 */
package app.detail.list;

public class DismissDialogTask implements Runnable {
	public final TLogFragment owner;

	@Override
	public void run() {
		if (owner.chartDialog != null && owner.chartDialog.isShowing()) {
			owner.chartDialog.dismiss();
		}
	}

	public DismissDialogTask(TLogFragment owner) {
		this.owner = owner;
	}
}
