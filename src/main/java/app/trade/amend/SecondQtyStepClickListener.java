/*
 * Click handler that keeps its fragment and forwards every click, with the clicked view, to
 * AmendOrderFragment.onQtyStepClick.
 */
package app.trade.amend;

import android.view.View;

public class SecondQtyStepClickListener implements View.OnClickListener {
	public final AmendOrderFragment owner;

	public SecondQtyStepClickListener(AmendOrderFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		AmendOrderFragment.onQtyStepClick(owner, v);

	}
}
