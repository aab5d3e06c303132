/*
 * Click handler for the Wnt tab: stores ChartMode.Wnt in the owner's tabMode, then calls
 * updateTabVisibility, so the mode is set first.
 */
package app.detail.panel;

import android.view.View;

public class WntTabClickListener implements View.OnClickListener {
	public final QuoteVNView owner;

	@Override
	public void onClick(View view) {
		owner.tabMode = ChartMode.Wnt;
		owner.updateTabVisibility();
	}

	public WntTabClickListener(QuoteVNView owner) {
		this.owner = owner;
	}
}
