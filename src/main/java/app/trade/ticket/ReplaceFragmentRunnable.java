/*
 * Runnable that replaces the trade frame's content with confirmPanel using a slide-in-from-right
 * animation. The step is added to the back stack, so Back returns to the previous fragment. It
 * then detaches the layout listener that ShowFragmentRunnable attached to the order entry view. It
 * mirrors ShowFragmentRunnable, which puts orderEntry into the same frame.
 */
package app.trade.ticket;

import android.view.ViewTreeObserver;

import app.ui.AnimRes;
import app.ui.ViewIds;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

public class ReplaceFragmentRunnable implements Runnable {

	public final TradeTicketFragment screen;

	public ReplaceFragmentRunnable(TradeTicketFragment panel) {
		screen = panel;
	}

	@Override
	public void run() {
		// With no confirmPanel nothing happens at all, including the listener removal below.
		if (this.screen.confirmPanel == null) return;
		final FragmentManager fragmentManager = this.screen.getChildFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Custom animations apply only to operations added after them, so this call must come
		// before replace.
		transaction.setCustomAnimations(AnimRes.slide_in_right, AnimRes.slide_out_left);
		transaction.replace(ViewIds.frame_trade, this.screen.confirmPanel);
		transaction.addToBackStack(null);
		transaction.commit();
		// remove the global layout listener of the order entry view
		if (this.screen.orderEntry != null && this.screen.layoutListener != null) {
			// getView() is checked because it returns null when the fragment currently has no
			// view.
			if (this.screen.orderEntry.getView() != null) {
				ViewTreeObserver vto = this.screen.orderEntry.getView().getViewTreeObserver();
				if (vto != null && vto.isAlive())
					vto.removeOnGlobalLayoutListener(this.screen.layoutListener);
			}
		}
	}
}
