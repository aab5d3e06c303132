/*
 * Adds one page view to a pager container when run; ChartPageAdapter queues it from
 * instantiateItem through runOnUiThread.
 */
package app.quote.list;

import android.view.View;
import android.view.ViewGroup;

public class AddViewTask implements Runnable {
	public final ViewGroup container;
	public final View view;

	@Override
	public void run() {
		container.addView(view);
	}

	public AddViewTask(ChartPageAdapter pages, ViewGroup container, View view) {
		this.container = container;
		this.view = view;
	}
}
