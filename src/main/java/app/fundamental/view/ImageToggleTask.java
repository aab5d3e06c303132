/*
 * Runnable that swaps which of two owner views shows. A true flag shows imgMyQuote and makes
 * myQuote INVISIBLE, and false does the reverse. INVISIBLE keeps each view's space, and a null
 * view is skipped.
 */
package app.fundamental.view;

import android.view.View;

public class ImageToggleTask implements Runnable {

	public final FundamentalFragment owner;
	public final boolean visible;

	public ImageToggleTask(FundamentalFragment owner, boolean visible) {
		this.owner = owner;
		this.visible = visible;
	}

	@Override
	public void run() {
		if(this.owner.views.imgMyQuote != null)
			this.owner.views.imgMyQuote.setVisibility(this.visible ? View.VISIBLE : View.INVISIBLE);
		if(this.owner.views.myQuote != null)
			this.owner.views.myQuote.setVisibility(this.visible ? View.INVISIBLE : View.VISIBLE);
	}
}
