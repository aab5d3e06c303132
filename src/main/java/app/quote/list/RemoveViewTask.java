/*
 * Removes a page view from the pager container when run; the key object must be the View that
 * ChartPageAdapter returned.
 */
package app.quote.list;

import android.view.View;
import android.view.ViewGroup;

public class RemoveViewTask implements Runnable {
	public final ViewGroup container;
	public final Object view;

	@Override
	public void run() {
		container.removeView((View)view);
	}

	public RemoveViewTask(ChartPageAdapter pages, ViewGroup container, Object view) {
		this.container = container;
		this.view = view;
	}
}
