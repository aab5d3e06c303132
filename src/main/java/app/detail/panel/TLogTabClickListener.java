/*
 * Click handler for the TLog tab: stores ChartMode.TLog in the owner's tabMode, then calls
 * updateTabVisibility, so the mode is set first.
 */
package app.detail.panel;

import android.view.View;

public class TLogTabClickListener implements View.OnClickListener {
	public final QuoteVNView owner;

	@Override
	public void onClick(View view) {
		owner.tabMode = ChartMode.TLog;
		owner.updateTabVisibility();
	}

	public TLogTabClickListener(QuoteVNView owner) {
		this.owner = owner;
	}
}
