/*
 * Runnable that makes the owner's loading view visible regardless of the loading flag; it is
 * skipped when the view is absent.
 */
package app.detail.list;

import android.view.View;

public class ShowFrameTask implements Runnable {
	public final TLogFragment owner;

	@Override
	public void run() {
		if (owner.views.loadingView != null) {
			owner.views.loadingView.setVisibility(View.VISIBLE);
		}
	}

	public ShowFrameTask(TLogFragment owner) {
		this.owner = owner;
	}
}
