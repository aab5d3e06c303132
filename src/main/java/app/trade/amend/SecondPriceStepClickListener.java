/*
 * Click handler that keeps its fragment and forwards every click, with the clicked view, to
 * AmendOrderFragment.onPriceStepClick.
 */
package app.trade.amend;

import android.view.View;

public class SecondPriceStepClickListener implements View.OnClickListener {
	public final AmendOrderFragment owner;

	public SecondPriceStepClickListener(AmendOrderFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		AmendOrderFragment.onPriceStepClick(owner, v);

	}
}
