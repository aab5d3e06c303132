/*
 * Forwards clicks to TLogFragment.onBidAskClick with the owning fragment and the clicked view, the
 * same handler ClickDelegateC uses.
 */
package app.detail.list;

import android.view.View;

public class ClickDelegateD implements View.OnClickListener {
	public final TLogFragment owner;

	public ClickDelegateD(TLogFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		TLogFragment.onBidAskClick(owner, view);
	}
}
