/*
 * Click handler for the Fut tab: stores ChartMode.Fut in the owner's tabMode, then calls
 * updateTabVisibility, so the mode is set first.
 */
package app.detail.panel;

import android.view.View;

public class FutTabClickListener implements View.OnClickListener {
	public final QuoteVNView owner;

	@Override
	public void onClick(View view) {
		owner.tabMode = ChartMode.Fut;
		owner.updateTabVisibility();
	}

	public FutTabClickListener(QuoteVNView owner) {
		this.owner = owner;
	}
}
