/*
 * Runnable that sets the owner fragment's marketButton text and shows it, or sets it GONE so it
 * frees its space. Text is set even when hiding, and a null button is skipped.
 */
package app.fundamental.view;

import android.view.View;

public class TextUpdateTask implements Runnable {

	public final FundamentalFragment owner;
	public final String text;
	public final boolean visible;

	public TextUpdateTask(FundamentalFragment owner, String text, boolean visible) {
		this.owner = owner;
		this.text = text;
		this.visible = visible;
	}

	@Override
	public void run() {
		if(this.owner.views.marketButton != null) {
			this.owner.views.marketButton.setText(this.text);
			this.owner.views.marketButton.setVisibility(this.visible ? View.VISIBLE : View.GONE);
		}
	}
}
