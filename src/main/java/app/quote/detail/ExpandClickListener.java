package app.quote.detail;

import android.view.View;

/**
 * The type Expand click listener.
 */
public class ExpandClickListener implements View.OnClickListener {

	public final QuoteFragment owner;

	@Override
	public void onClick(final View v) {
		// Any click on the expand control asks the host to refresh its layout.
		owner.notifyHostUpdated();
	}

	/**
	 * Instantiates a new Expand click listener.
	 *
	 * @param review the owning fragment
	 */
	public ExpandClickListener(final QuoteFragment review) {
		owner = review;
	}

}
