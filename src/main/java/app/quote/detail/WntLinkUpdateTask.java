package app.quote.detail;

/**
 * Task that updates a row of the warrant link view
 */
public class WntLinkUpdateTask implements Runnable {

	public final QuoteDetailFragment owner;
	public final int row;
	public final boolean enabled;

	@Override
	public void run() {
		// Assumes the warrant link view exists; the row index is passed as given.
		owner.views.wntLink.updateRow(this.row, this.enabled);
	}

	/**
	 * Instantiates a new Wnt link update task.
	 *
	 * @param review the owning fragment
	 * @param rowNum the row to update
	 * @param enable the row state
	 */
	public WntLinkUpdateTask(final QuoteDetailFragment review, final int rowNum, final boolean enable) {
		owner = review;
		this.row = rowNum;
		this.enabled = enable;
	}
}
