/*
 * Click handler that keeps its fragment and forwards every click, with the clicked view, to
 * AmendOrderFragment.onDirectPriceClick.
 */
package app.trade.amend;

import android.view.View;

public class SecondAskFillClickListener implements View.OnClickListener {
	public final AmendOrderFragment owner;

	public SecondAskFillClickListener(AmendOrderFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		AmendOrderFragment.onDirectPriceClick(owner, v);

	}

}
