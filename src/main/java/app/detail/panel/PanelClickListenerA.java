/*
 * Forwards clicks to QuoteVNView.onBidAskPanelClick with the owning panel and the clicked view,
 * the same handler PanelClickListenerB uses.
 */
package app.detail.panel;

import android.view.View;

public class PanelClickListenerA implements View.OnClickListener {
	public final QuoteVNView owner;

	public PanelClickListenerA(QuoteVNView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		QuoteVNView.onBidAskPanelClick(owner, view);
	}
}
