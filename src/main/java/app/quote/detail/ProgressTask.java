package app.quote.detail;

import android.view.View;
import android.widget.ProgressBar;

/**
 * Task that shows or hides the progress bar and sets its progress.
 */
public class ProgressTask implements Runnable {

	public final QuoteFragment owner;
	public final boolean hideSpinner;
	public final int progress;

	@Override
	public void run() {
		// Skipped when there is no broker queue view; when hiding, progress is reset to 0 so it
		// starts from zero when shown again.
		final ProgressBar brokerQueue = owner.views.progressBar;
		if (brokerQueue != null) {
			brokerQueue.setVisibility(this.hideSpinner? View.GONE : View.VISIBLE);
			owner.views.progressBar.setProgress(this.hideSpinner? 0 : this.progress);
		}
	}

	/**
	 * Instantiates a new Progress task.
	 *
	 * @param review      the owning fragment
	 * @param hide        whether the progress bar is hidden
	 * @param progressVal the progress to show
	 */
	public ProgressTask(final QuoteFragment review, final boolean hide, final int progressVal) {
		owner = review;
		this.hideSpinner = hide;
		this.progress = progressVal;
	}
}
