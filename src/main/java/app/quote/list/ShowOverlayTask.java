package app.quote.list;

import android.view.View;

public class ShowOverlayTask implements Runnable {
	public final TabMode screen;

	@Override
	public void run() {
		// Sets the overlay only when it is not already visible.
		if (screen.views.overlay.getVisibility() != View.VISIBLE) {
			screen.views.overlay.setVisibility(View.VISIBLE);
		}
	}

	public ShowOverlayTask(TabMode screen) {
		this.screen = screen;
	}
}
