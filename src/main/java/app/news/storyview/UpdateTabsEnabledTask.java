package app.news.storyview;

import android.widget.TextView;

import app.data.context.Instrument;

/**
 * The tab of the category shown is disabled (drawn in its selected state); the others are enabled.
 */
public class UpdateTabsEnabledTask implements Runnable {
	public final NewsFragment owner;

	public UpdateTabsEnabledTask(NewsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		for (Object o : owner.tabViews) {
			TextView tab = (TextView) o;
			if (tab == null)
				continue;
			Instrument c = (Instrument) tab.getTag();
			tab.setEnabled(c == null || c.kind != owner.sourceType);
		}
	}
}
