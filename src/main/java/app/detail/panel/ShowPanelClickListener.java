/*
 * Shows the stock search picker as a popover sized for the device. The picker is built only once
 * and kept in owner.pickerSource, with the owner as its callback, so later clicks reuse it. The
 * search field's focus is cleared before the popover opens.
 */
package app.detail.panel;

import android.view.View;

import app.field.DeviceType;
import app.stocksearch.StockSearchView;
import app.ui.widget.dialog.Direction;

public class ShowPanelClickListener implements View.OnClickListener {
	public final QuoteVNView owner;

	@Override
	public void onClick(View view) {
		boolean isPhone = owner.appSettings.deviceSize == DeviceType.Phone;
		// Phones pass -1 as the width and use Direction.Any. Other devices get 40% of
		// layoutMinWidth, so 1000 gives 400, and use Direction.Center.
		int width = isPhone ? -1 : (int) (owner.appSettings.layoutMinWidth * 0.4);
		// Phones use the minimum height less 115, so 900 gives 785. Other devices use 70% of it,
		// so 800 gives 560.
		int height = isPhone ? owner.appSettings.layoutMinHeight - 115 : (int) (owner.appSettings.layoutMinHeight * 0.7);
		Direction direction = isPhone ? Direction.Any : Direction.Center;

		if (owner.pickerSource == null) {
			owner.pickerSource = new StockSearchView();
			owner.pickerSource.callback = owner;
			owner.pickerSource.showIndex = true;
			owner.pickerSource.updateButtonLayout();
			owner.pickerSource.rebuildFilteredItems();

			// Futures show when they are permitted or while a rights check is still pending. The
			// layout and the filtered items are then rebuilt again so the new flag takes effect.
			boolean allowFutures = owner.app.permissionManager.allowFutures || owner.app.permissionManager.pendingRightsCheck;
			owner.pickerSource.showFutures = allowFutures;
			owner.pickerSource.updateButtonLayout();
			owner.pickerSource.rebuildFilteredItems();
		}

		owner.views.searchInput.clearEditFocus();
		owner.showPopoverFragment(owner.pickerSource, null, width, height, direction, true);
	}

	public ShowPanelClickListener(QuoteVNView owner) {
		this.owner = owner;
	}
}
