/*
 * Opens the pair picker dialog. It sets percent display from network readiness and rebuilds the
 * drawer lists first, so the current pair is selected against fresh items.
 */
package app.quote.list;

import android.view.View;

public class OpenPickerListener implements View.OnClickListener {
	public final TabMode screen;

	@Override
	public void onClick(View v) {
		screen.views.pickerList.showPercent = screen.isNetworkReady();
		screen.updateDrawerLists();
		screen.views.pickerList.setSelectedItem(screen.currentPair);
		screen.views.popupDialog.show();
	}

	public OpenPickerListener(TabMode screen) {
		this.screen = screen;
	}
}
