package app.news.storyview;

/**
 * Shows the searched symbol in the search field and its market's caption in the title.
 */
public class SetTextTask implements Runnable {
	public final NewsFragment owner;
	public final String code;
	public final String caption;

	public SetTextTask(NewsFragment owner, String code, String caption) {
		this.owner = owner;
		this.code = code;
		this.caption = caption;
	}

	@Override
	public void run() {
		if (owner.searchBar.searchEdit != null)
			owner.searchBar.searchEdit.setText(code == null ? "" : code);
		if (owner.searchBar.titleView != null)
			owner.searchBar.titleView.setText(caption == null ? "" : caption);
	}
}
