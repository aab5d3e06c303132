package app.news.storyview;

import app.data.context.NewsItem;

/**
 * Selects a story in the list (the newest one when nothing was selected).
 */
public class ResetAdapterTask implements Runnable {
	public final NewsFragment owner;
	public final NewsItem story;

	public ResetAdapterTask(NewsFragment owner, NewsItem story) {
		this.owner = owner;
		this.story = story;
	}

	@Override
	public void run() {
		owner.selectHeadline(story);
	}
}
