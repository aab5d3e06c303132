/*
 * When run, re-positions the popover held by the owner of the given ReloadAfterDelay.
 */
package app.order.ui;

import app.table.list.TableRow;

public class RefreshRunnable implements Runnable {
	public final ReloadAfterDelay owner;
	public RefreshRunnable(ReloadAfterDelay delay) {
		owner = delay;
	}
	@Override
	public void run() {
		TableRow row = OrderBookFragment.orderBookLayout;
  	    owner.owner.popover.updatePosition();
	}
}
