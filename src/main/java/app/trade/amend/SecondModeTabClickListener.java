/*
 * Click handler that keeps its fragment and forwards every click, with the clicked view, to
 * AmendOrderFragment.onPadTabClick.
 */
package app.trade.amend;

import android.view.View;

public class SecondModeTabClickListener implements View.OnClickListener {
	public final AmendOrderFragment owner;

	public SecondModeTabClickListener(AmendOrderFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		AmendOrderFragment.onPadTabClick(owner, v);

	}
}
