/*
 * Leaves edit mode, and when orders are selected, hands their keys to the multi-cancel control and
 * shows it as a popover.
 */
package app.order.ui;

import android.view.View;

import app.field.DeviceType;
import app.ui.widget.dialog.Direction;

@SuppressWarnings("synthetic-access")
public class ReturnClickListener implements android.view.View.OnClickListener {

	public final OrderBookFragment owner;

	public ReturnClickListener(OrderBookFragment orderBookFragment) {
		owner = orderBookFragment;
	}

	@Override
	public void onClick(View v) {
		owner.setEditMode(OrderViewMode.Normal);
		if (owner.selectedKeys.size() > 0) {
			owner.multiCancelCtrl.setSelectedKeys(owner.selectedKeys);

			boolean isPhone = owner.appSettings.deviceSize == DeviceType.Phone;
			// Phones use 500 for the delay argument and other devices use 1050.
			int delay = isPhone ? 500 : 1050;

			owner.showPopoverFragmentDefault(
					owner.multiCancelCtrl,
					null,
					delay,
					650,
					Direction.None,
					true);
		}
	}

}
