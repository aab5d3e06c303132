package app.trade.ticket;

import android.os.Handler;
import android.view.ViewTreeObserver;

import app.ui.ViewIds;
import b.k.a.a_2;
import b.k.a.g0;

/**
 * Puts the order entry into frame_trade on the back stack, ends loading after 500 ms, and attaches
 * the size listener.
 */
public class ShowFragmentRunnable implements Runnable {

	public final TradeTicketFragment screen;

	public ShowFragmentRunnable(TradeTicketFragment panel) {
		screen = panel;
	}

	@Override
	public void run() {
		if (this.screen.orderEntry == null) return;
		final g0 fragmentManager =
				(g0) this.screen.P0();
		a_2 transaction = new a_2(fragmentManager);
		transaction.s(ViewIds.frame_trade, this.screen.orderEntry);
		transaction.c(null);
		transaction.f();
		// The handler binds to the calling thread's looper, so this must run on a thread that has
		// one.
		Handler handler = new Handler();
		handler.postDelayed(new DelayedHideRunnable(this.screen), 500);
		// set the global layout listener of the order entry view
		if (this.screen.orderEntry != null) {
			ViewTreeObserver vto = this.screen.orderEntry.G != null ?
					this.screen.orderEntry.G.getViewTreeObserver() : null;
			if (vto != null && vto.isAlive()) {
				// The listener is created once and reused, so ReplaceFragmentRunnable can remove
				// that same instance.
				if (this.screen.layoutListener == null) {
					this.screen.layoutListener = new LayoutSizeListener(
							this.screen, this.screen.orderEntry.G);
				}
				vto.addOnGlobalLayoutListener(this.screen.layoutListener);
			}
		}
	}
}
