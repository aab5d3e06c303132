/*
 * Toggles the selection of all checked orders. When the selected count differs from the number of
 * checked orders, every key is selected; otherwise all are cleared. For example, 3 of 5 selected
 * becomes 5, and 5 of 5 becomes none.
 */
package app.order.ui;

import android.view.View;

import app.account.model.OrderInfo;

import java.util.ArrayList;

@SuppressWarnings("synthetic-access")
public class SelectAllClickListener implements android.view.View.OnClickListener {

	public final OrderBookFragment owner;

	public SelectAllClickListener(OrderBookFragment orderBookFragment) {
		this.owner = orderBookFragment;
	}

	@Override
	public void onClick(View v) {
		synchronized(owner.selectedKeys) {
			final ArrayList<OrderInfo> all = owner.getCheckedOrders();
			boolean selectAll = owner.selectedKeys.size() != all.size();
			owner.selectedKeys.clear();
			
			if (selectAll)
				for (OrderInfo item : all)
					owner.selectedKeys.add(item.orderKey);
		}

		// Syncing runs after the lock is released.
		owner.syncSelectedKeys();
	}
}
