package app.news.storyview;

import java.util.ArrayList;

/**
 * Puts the sorted headlines into the list adapter.
 */
public class ShowListTask implements Runnable {
	public final NewsFragment owner;
	public final ArrayList items;

	public ShowListTask(NewsFragment owner, ArrayList items) {
		this.owner = owner;
		// a copy, so later changes to the headlines do not reach the adapter before the next show
		this.items = new ArrayList(items);
	}

	@Override
	public void run() {
		if (owner.adapter != null)
			new ListRefreshRunnable(owner.adapter, items).run();
	}
}
