/*
 * Click handler that makes the screen's overlay visible and shows its dialog, doing nothing unless
 * both exist.
 */
package app.trade.history;

import android.view.View;

public class ShowPanelListener implements View.OnClickListener {

	public final TradeHistoryFragment screen;

	public ShowPanelListener(TradeHistoryFragment screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		if (screen.views.overlay != null && screen.views.dialog != null) {
			screen.views.overlay.setVisibility(View.VISIBLE);
			screen.views.dialog.show();
		}
	}
}
