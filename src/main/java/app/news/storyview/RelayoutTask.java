package app.news.storyview;

import android.view.View;

/**
 * Lays the screen out again once a popover over it has closed.
 */
public class RelayoutTask implements Runnable {
	public final NewsFragment owner;

	public RelayoutTask(NewsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		View root = owner.getView();
		if (root != null)
			root.requestLayout();
	}
}
