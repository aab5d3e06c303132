/*
 * Click handler that keeps its fragment and forwards every click, with the clicked view, to
 * AmendOrderFragment.onClearClick.
 */
package app.trade.amend;

import android.view.View;

public class FirstClearClickListener implements View.OnClickListener {
	public final AmendOrderFragment owner;
	public FirstClearClickListener(AmendOrderFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		AmendOrderFragment.onClearClick(owner, v);

	}

}
