/*
 * Runnable that rebuilds the owner's tlogTable by resetting its adapter; it does nothing when the
 * table does not exist yet.
 */
package app.detail.list;

public class RefreshTableTask implements Runnable {
	public final TLogFragment owner;

	@Override
	public void run() {
		if (owner.tlogTable != null)
			owner.tlogTable.resetAdapter();
	}

	public RefreshTableTask(TLogFragment owner) {
		this.owner = owner;
	}
}
