package app.quote.list;

import android.view.View;

/**
 * Same drawer toggle as the toggle listener.
 */
public class SettingsClickListener implements View.OnClickListener {
	public final IndexConstituentFragment screen;

	@Override
	public void onClick(View v) {
		IndexConstituentFragment.toggleDrawer(screen, v);
	}

	public SettingsClickListener(IndexConstituentFragment screen) {
		this.screen = screen;
	}
}
