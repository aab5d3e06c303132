package app.trade.ticket;

import android.view.ViewTreeObserver;

import app.ui.AnimRes;
import app.ui.ViewIds;
import b.k.a.a_2;
import b.k.a.g0;

/**
 * Swaps the confirm panel into frame_trade with a slide animation, adds it to the back stack, then
 * detaches the order entry's layout listener.
 */
public class ReplaceFragmentRunnable implements Runnable {

	public final TradeTicketFragment screen;

	public ReplaceFragmentRunnable(TradeTicketFragment panel) {
		screen = panel;
	}

	@Override
	public void run() {
		// Without a confirm panel nothing is committed and the listener stays attached.
		if (this.screen.confirmPanel == null) return;
		final g0 fragmentManager = (g0) this.screen.P0();
		a_2 transaction = new a_2(fragmentManager);
		transaction.t(AnimRes.slide_in_right, AnimRes.slide_out_left);
		transaction.s(ViewIds.frame_trade, this.screen.confirmPanel);
		transaction.c(null);
		transaction.f();
		// remove the global layout listener of the order entry view
		if (this.screen.orderEntry != null && this.screen.layoutListener != null) {
			if (this.screen.orderEntry.G != null) {
				ViewTreeObserver vto = this.screen.orderEntry.G.getViewTreeObserver();
				if (vto != null && vto.isAlive())
					vto.removeOnGlobalLayoutListener(this.screen.layoutListener);
			}
		}
	}
}
