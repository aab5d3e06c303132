package app.news.storyview;

import android.widget.TextView;

import app.data.context.Instrument;

/**
 * Writes a category's name, in the language in use, on its tab.
 */
public class SetItemTextTask implements Runnable {
	public final NewsFragment owner;
	public final TextView tab;
	public final Instrument category;

	public SetItemTextTask(NewsFragment owner, TextView tab, Instrument category) {
		this.owner = owner;
		this.tab = tab;
		this.category = category;
	}

	@Override
	public void run() {
		if (tab == null || category == null)
			return;
		tab.setText(category.quote.get(owner.appSettings.language));
	}
}
