/*
 * Runnable that re-applies a view's size from its own measured dimensions.
 */
package app.galratix.chart;

import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

public class RelayoutRunnable implements Runnable {

	public final UCOrderQueueView target;

	public RelayoutRunnable(final UCOrderQueueView target) {
		this.target = target;
	}

	@Override
	public void run() {
		// Measured dimensions stay zero until the view has been through a measure pass.
		target.setSize(target.getMeasuredWidth(), target.getMeasuredHeight());
	}

}
