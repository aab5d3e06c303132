/*
 * Click handler that keeps its fragment and forwards every click, with the clicked view, to
 * AmendOrderFragment.onConfirmClick.
 */
package app.trade.amend;

import android.view.View;

public class FirstConfirmAmendClickListener implements View.OnClickListener {
	public final AmendOrderFragment owner;

	public FirstConfirmAmendClickListener(AmendOrderFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		AmendOrderFragment.onConfirmClick(owner, v);

	}
}
