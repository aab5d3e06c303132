/*
 * Runnable that shows the bidAskView only when today is the selected day and removes it from
 * layout with GONE for past days.
 */
package app.detail.list;

import android.view.View;

public class ShowViewTask implements Runnable {
	public final TLogFragment owner;

	@Override
	public void run() {
		if (owner.views.bidAskView != null) {
			owner.views.bidAskView.setVisibility(owner.isTodaySelected() ? View.VISIBLE
					: View.GONE);
		}
	}

	public ShowViewTask(TLogFragment owner) {
		this.owner = owner;
	}
}
