/*
 * Shows the price-change container, calling setVisibility only when it is not already VISIBLE.
 */
package app.quote.list;

import android.view.View;

public class ShowOverlayTask implements Runnable {
	public final TabMode screen;

	@Override
	public void run() {
		if (screen.views.priceChgContainer.getVisibility() != View.VISIBLE) {
			screen.views.priceChgContainer.setVisibility(View.VISIBLE);
		}
	}

	public ShowOverlayTask(TabMode screen) {
		this.screen = screen;
	}
}
