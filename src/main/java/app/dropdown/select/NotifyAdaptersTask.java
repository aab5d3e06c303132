package app.dropdown.select;

/**
 * Notifying the adapters (datasets) of a SelectView as changed.
 */
public class NotifyAdaptersTask implements Runnable {

	public final SelectLayout owner;

	public NotifyAdaptersTask(SelectLayout owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		// Either adapter is null until setMode has run.
		if(owner.leftAdapter != null) {
			owner.leftAdapter.notifyDataSetChanged();
		}
		if(owner.rightAdapter != null) {
			owner.rightAdapter.notifyDataSetChanged();
		}
	}

}
