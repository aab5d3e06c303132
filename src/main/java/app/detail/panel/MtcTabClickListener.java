/*
 * Click handler for the MTC tab: stores ChartMode.MTC in the owner's tabMode, then calls
 * updateTabVisibility, so the mode is set first.
 */
package app.detail.panel;

import android.view.View;

public class MtcTabClickListener implements View.OnClickListener {
	public final QuoteVNView owner;

	@Override
	public void onClick(View view) {
		owner.tabMode = ChartMode.MTC;
		owner.updateTabVisibility();
	}

	public MtcTabClickListener(QuoteVNView owner) {
		this.owner = owner;
	}
}
