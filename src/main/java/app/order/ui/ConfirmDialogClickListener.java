/*
 * Handles the confirm dialog for an order. On the positive button it marks the owner's overlay as
 * shown, attaches the workspace layout on the UI thread, and tries to open the order's detail; any
 * other button does nothing.
 */
package app.order.ui;

import android.content.DialogInterface;

import app.account.model.OrderInfo;
import app.format.StockHelper;
import app.ui.bottombar.WorkspaceLayoutAttacher;

public class ConfirmDialogClickListener implements DialogInterface.OnClickListener {

	public final OrderBookFragment owner;
	public final app.account.model.OrderInfo order;

	public ConfirmDialogClickListener(OrderBookFragment orderBookFragment, OrderInfo item) {
		owner = orderBookFragment;
		order = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			owner.isOverlayShown = true;

			StockHelper.runOnUiThread(new WorkspaceLayoutAttacher(owner, true), owner.activity);

			// Open order detail
			if (!owner.tryOpenOrderDetail(order)) {
				// If the detail cannot be opened, the flag and the layout are rolled back.
				owner.isOverlayShown = false;
				StockHelper.runOnUiThread(new WorkspaceLayoutAttacher( owner, false), owner.activity);
			}
		}
	}
}
