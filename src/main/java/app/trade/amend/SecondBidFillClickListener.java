/*
 * Click handler that keeps its fragment and forwards every click, with the clicked view, to
 * AmendOrderFragment.onBidAskClick.
 */
package app.trade.amend;

import android.view.View;

public class SecondBidFillClickListener implements View.OnClickListener {
	public final AmendOrderFragment owner;

	public SecondBidFillClickListener(AmendOrderFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		AmendOrderFragment.onBidAskClick(owner, v);

	}
}
