/*
 * Wraps clearing every child view of an order queue view in a Runnable, so the removal can be
 * queued and run later.
 */
package app.galratix.chart;

import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

public class ClearViewRunnable implements Runnable {

	public final UCOrderQueueView target;

	public ClearViewRunnable(final UCOrderQueueView target) {
		this.target = target;
	}

	@Override
	public void run() {
		target.removeAllViews();
	}

}
