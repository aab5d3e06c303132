/*
 * Re-runs the owner's focus handling for its account input, as a Runnable that can be posted
 * later.
 */
package app.cashtransfer.ui;

public class ReloadDataTask implements Runnable {
	public final CashTransferFragment owner;

	public ReloadDataTask(final CashTransferFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.onFocusGained(this.owner.viewHolder.accountInput);
	}

}
