package app.news.storyview;

/**
 * Removes the category tabs and dividers from the tab bar before they are rebuilt.
 */
public class ClearViewsTask implements Runnable {
	public final NewsFragment owner;

	public ClearViewsTask(NewsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.searchBar.leftContainer != null)
			owner.searchBar.leftContainer.removeAllViews();
	}
}
