package app.login.callbacks;

/**
 * Adds the row's divider view to the locked columns row of its header.
 */
public class AddViewRunnable implements Runnable{

	/**
	 * Detail view whose header will receive its divider.
	 */
    public final QuoteDetailView owner;

	/**
	 * Creates a task that attaches the divider for the provided view.
	 *
	 * @param owner quote detail view owning the divider
	 */
	public AddViewRunnable(QuoteDetailView owner) {
		this.owner = owner;
	}

	/**
	 * Adds the divider view if the row header is available.
	 */
	@Override
	public void run() {
        // All three views are checked, since the runnable can run after the row is torn down.
        if ((owner.viewHolder != null) &&
            (owner.viewHolder.lockColsRow != null) &&
            (owner.divider != null)){
        	owner.viewHolder.lockColsRow.addView(owner.divider);
        }
	}
}
