/*
 * Click handler for the MTH tab: stores ChartMode.MTH in the owner's tabMode, then calls
 * updateTabVisibility, so the mode is set first.
 */
package app.detail.panel;

import android.view.View;

public class MthTabClickListener implements View.OnClickListener {
	public final QuoteVNView owner;

	@Override
	public void onClick(View view) {
		owner.tabMode = ChartMode.MTH;
		owner.updateTabVisibility();
	}

	public MthTabClickListener(QuoteVNView owner) {
		this.owner = owner;
	}
}
