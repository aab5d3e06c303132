package app.ticket.equity;

public class SelectTabRunnable implements Runnable {

	public final EquityOrderFragment owner;

	public SelectTabRunnable(EquityOrderFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Returns -1 if the current item is not in tabs.
		int position = owner.tabs.indexOf(owner.currentItem);
		owner.setLoading(false);
		owner.tabStrip.setSelected(position);
	}
}
