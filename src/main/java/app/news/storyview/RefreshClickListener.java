package app.news.storyview;

import android.view.View;

/**
 * Reloads the headlines of the selected category.
 */
public class RefreshClickListener implements View.OnClickListener {
	public final NewsFragment owner;

	public RefreshClickListener(NewsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.onWorkspaceChanged();
	}
}
