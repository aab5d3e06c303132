/*
 * Switches the owner's order book into Edit mode, first clearing any selected order keys so that
 * edit mode starts with nothing selected.
 */
package app.order.ui;

import android.view.View;

@SuppressWarnings("synthetic-access")
public class EditClickListener implements android.view.View.OnClickListener {

	public final OrderBookFragment owner;

	public EditClickListener(OrderBookFragment orderBookFragment) {
		owner = orderBookFragment;
	}

	@Override
	public void onClick(View v) {
		if (owner.selectedKeys.size() > 0)
			owner.selectedKeys.clear();
		owner.setEditMode(OrderViewMode.Edit);
	}

}
