/*
 * Forwards clicks to QuoteVNView.onBidAskPanelClick with the owning panel and the clicked view,
 * the same handler PanelClickListenerA uses.
 */
package app.detail.panel;

import android.view.View;

public class PanelClickListenerB implements View.OnClickListener {
	public final QuoteVNView owner;

	public PanelClickListenerB(QuoteVNView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		QuoteVNView.onBidAskPanelClick(owner, view);
	}
}
