/*
 * Global layout listener that waits until the trade ticket's title bar has a positive measured
 * size, then unregisters itself and calls onDataReady.
 */
package app.trade.ticket;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class ReadyLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	public final TradeTicketFragment screen;

	public ReadyLayoutListener(TradeTicketFragment panel) {
		screen = panel;
	}

	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() {
		ViewGroup view = this.screen.layout.titleBar;
		if (view == null) return;
		int width = view.getMeasuredWidth();
		int height = this.screen.layout.titleBar.getMeasuredHeight();
		// A layout pass can arrive before measuring is done; a zero width or height returns early
		// and leaves the listener attached, so a later pass tries again.
		if (width <= 0 || height <= 0) return;
		ViewTreeObserver vto = this.screen.layout.titleBar.getViewTreeObserver();
		// Removing the listener before onDataReady keeps later layout passes from calling it; a
		// dead observer cannot be changed, hence the isAlive check.
		if (vto != null && vto.isAlive())
			vto.removeOnGlobalLayoutListener(this);
		this.screen.onDataReady();
	}
}
