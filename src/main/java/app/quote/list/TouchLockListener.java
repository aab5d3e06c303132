/*
 * Blocks touches while the pending pair is hidden. Returning true consumes the event, which
 * happens only when the pair is found and not visible; otherwise the touch passes through.
 */
package app.quote.list;

import android.view.MotionEvent;
import android.view.View;

import app.market.model.QuoteDisplay;

public class TouchLockListener implements View.OnTouchListener {
	public final TabMode screen;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		QuoteDisplay display = screen.findPair(screen.pendingName, false);
		if (display != null) {
			return !display.visible;
		} else {
			return false;
		}
	}

	public TouchLockListener(TabMode screen) {
		this.screen = screen;
	}
}
