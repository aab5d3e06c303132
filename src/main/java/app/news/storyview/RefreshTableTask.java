/*
 * Does nothing while the owner has no adapter; otherwise it tells the adapter that its data
 * changed.
 */
package app.news.storyview;

/**
 * Redraws the headline rows.
 */
public class RefreshTableTask implements Runnable {
	public final NewsFragment owner;

	public RefreshTableTask(NewsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.adapter != null)
			owner.adapter.notifyDataChanged();
	}
}
