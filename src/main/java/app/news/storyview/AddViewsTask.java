/*
 * Rebuilds the tab bar from the owner's tab and divider lists, clearing it first so that repeated
 * runs never add a view twice.
 */
package app.news.storyview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Adds the rebuilt tabs to the tab bar, each followed by its divider.
 */
public class AddViewsTask implements Runnable {
	public final NewsFragment owner;

	public AddViewsTask(NewsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ViewGroup bar = owner.searchBar.leftContainer;
		if (bar == null)
			return;
		bar.removeAllViews();
		for (int i = 0; i < owner.tabViews.size(); i++) {
			View tab = (View) owner.tabViews.get(i);
			// A divider list shorter than the tab list leaves the last tabs without dividers.
			View divider = i < owner.dividerViews.size() ? (View) owner.dividerViews.get(i) : null;
			if (tab != null)
				bar.addView(tab);
			if (divider != null)
				bar.addView(divider);
		}
	}
}
