/*
 * Runnable that puts orderEntry into the trade frame as a back-stacked replacement and schedules
 * DelayedHideRunnable to clear the loading state 500 ms later. It also attaches a
 * LayoutSizeListener to the entry view's layout observer. The listener is kept in layoutListener
 * so ReplaceFragmentRunnable can remove it later.
 */
package app.trade.ticket;

import android.os.Handler;
import android.view.ViewTreeObserver;

import app.ui.ViewIds;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

public class ShowFragmentRunnable implements Runnable {

	public final TradeTicketFragment screen;

	public ShowFragmentRunnable(TradeTicketFragment panel) {
		screen = panel;
	}

	@Override
	public void run() {
		if (this.screen.orderEntry == null) return;
		final FragmentManager fragmentManager =
				this.screen.getChildFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(ViewIds.frame_trade, this.screen.orderEntry);
		transaction.addToBackStack(null);
		transaction.commit();
		// A Handler built with no arguments binds to the calling thread's Looper, so run must
		// execute on a thread that has one, such as the main thread.
		Handler handler = new Handler();
		handler.postDelayed(new DelayedHideRunnable(this.screen), 500);
		// set the global layout listener of the order entry view
		if (this.screen.orderEntry != null) {
			// commit only schedules the transaction, so if the entry fragment has no view yet,
			// getView() is null here and no listener is attached.
			ViewTreeObserver vto = this.screen.orderEntry.getView() != null ?
					this.screen.orderEntry.getView().getViewTreeObserver() : null;
			if (vto != null && vto.isAlive()) {
				// The listener is created once and stored, so a later show reuses that same
				// instance.
				if (this.screen.layoutListener == null) {
					this.screen.layoutListener = new LayoutSizeListener(
							this.screen, this.screen.orderEntry.getView());
				}
				vto.addOnGlobalLayoutListener(this.screen.layoutListener);
			}
		}
	}
}
