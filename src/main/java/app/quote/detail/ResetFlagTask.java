package app.quote.detail;

/**
 * Task that re-enables animations on the owning fragment.
 */
public class ResetFlagTask implements Runnable {

	/**
	 * Runs on the UI thread after a bind so preloaded values appear without animation.
	 */
	public final QuoteFragment owner;

	@Override
	public void run() {
		owner.animateEnabled = true;
	}

	/**
	 * Instantiates a new Reset flag task.
	 *
	 * @param review the owning fragment
	 */
	public ResetFlagTask(final QuoteFragment review) {
		this.owner = review;
	}

}
