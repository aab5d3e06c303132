/*
 * Runnable that syncs the loading view with owner.loading as read when the task runs, not when it
 * is posted. INVISIBLE keeps the view's space in the layout.
 */
package app.detail.list;

import android.view.View;

public class ShowProgressTask implements Runnable {
	public final TLogFragment owner;

	@Override
	public void run() {
		if (owner.views.loadingView != null) {
			owner.views.loadingView.setVisibility(owner.loading ? View.VISIBLE
					: View.INVISIBLE);
		}
	}

	public ShowProgressTask(TLogFragment owner) {
		this.owner = owner;
	}
}
