/*
 * Runnable that scrolls the owner's scroll view to its top with fullScroll(FOCUS_UP); it is
 * skipped when the scroll view is absent.
 */
package app.detail.panel;

import android.widget.ScrollView;

public class ScrollToTopTask implements Runnable {
	public final QuoteVNView owner;

	@Override
	public void run() {
		if (owner.views.scrollView != null) {
			owner.views.scrollView.fullScroll(ScrollView.FOCUS_UP);
		}
	}

	public ScrollToTopTask(QuoteVNView owner) {
		this.owner = owner;
	}
}
