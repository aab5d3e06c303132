/*
 * Hides the price-change container with INVISIBLE, which keeps its layout space, unlike GONE.
 */
package app.quote.list;

import android.view.View;

public class HideOverlayTask implements Runnable {
	public final TabMode screen;

	@Override
	public void run() {
		screen.views.priceChgContainer.setVisibility(View.INVISIBLE);
	}

	public HideOverlayTask(TabMode screen) {
		this.screen = screen;
	}
}
