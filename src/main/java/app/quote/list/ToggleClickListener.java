/*
 * Sends clicks to TabMode.toggleDrawer, passing the screen and the clicked view.
 */
package app.quote.list;

import android.view.View;

public class ToggleClickListener implements View.OnClickListener {
	public final TabMode screen;

	public ToggleClickListener(TabMode screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		TabMode.toggleDrawer(screen, v);
	}
}
