package app.news.storyview;

import android.view.View;

import app.data.context.Instrument;

/**
 * A category tab was tapped: the list switches to that category's headlines.
 */
public class ItemClickListener implements View.OnClickListener {
	public final NewsFragment owner;

	public ItemClickListener(NewsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Instrument c = (Instrument) v.getTag();
		if (c == null || c.kind == owner.sourceType)
			return;
		owner.loadSource(c.kind, owner.pendingName);
		owner.onWorkspaceChanged();
	}
}
