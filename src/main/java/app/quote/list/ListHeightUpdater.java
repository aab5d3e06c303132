/*
 * Sizes the list footer from the screen's display mode and keeps the floating container just above
 * it. StockHelper gives a footer height for the current PanelLayout. The footer is collapsed to
 * zero while display mode is inactive. The floating container's bottom margin is then set to the
 * same height, so the two move together.
 */
package app.quote.list;

import android.widget.AbsListView;
import android.widget.RelativeLayout;

import app.field.DeepLinkTarget;
import app.field.PanelLayout;
import app.format.StockHelper;

public class ListHeightUpdater implements Runnable {
	public final TabMode screen;

	@Override
	public void run() {
		// No footer has been attached yet, so there is nothing to size.
		if (screen.views.footerView == null) {
			return;
		}
		DeepLinkTarget displayMode = screen.mainType;
		PanelLayout isInitialLoad = screen.displayMode;
		int footerHeight = StockHelper.getFooterHeight(isInitialLoad);
		// The footer's params must be AbsListView params and the float container's must be
		// RelativeLayout params, or these casts fail.
		AbsListView.LayoutParams listLayoutParams = 
			(AbsListView.LayoutParams)screen.views.footerView.getLayoutParams();
		listLayoutParams.height = !screen.isDisplayModeActive() ? 0 : footerHeight;
		screen.views.footerView.setLayoutParams(listLayoutParams);
		RelativeLayout.LayoutParams footerLayoutParams = 
			(RelativeLayout.LayoutParams)screen.views.floatContainer.getLayoutParams();
		// Reads the height just chosen, so the margin is 0 whenever the footer is collapsed.
		footerLayoutParams.bottomMargin = listLayoutParams.height;
		screen.views.floatContainer.setLayoutParams(footerLayoutParams);
	}

	public ListHeightUpdater(TabMode screen) {
		this.screen = screen;
	}
}
