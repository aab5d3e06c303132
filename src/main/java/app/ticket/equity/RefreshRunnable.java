/*
 * Wraps owner.refreshOrderTypeLayout in a Runnable so the call can be posted to run later.
 */
package app.ticket.equity;

public class RefreshRunnable implements Runnable {

	public final EquityOrderFragment owner;

	public RefreshRunnable(EquityOrderFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.refreshOrderTypeLayout();
	}
}
