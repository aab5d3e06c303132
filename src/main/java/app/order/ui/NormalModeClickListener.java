/*
 * Puts the owner's order book back into Normal mode; unlike EditClickListener, it leaves the
 * selected keys as they are.
 */
package app.order.ui;

import android.view.View;

@SuppressWarnings("synthetic-access")
public class NormalModeClickListener implements android.view.View.OnClickListener {

	public final OrderBookFragment owner;

	public NormalModeClickListener(OrderBookFragment orderBookFragment) {
		owner = orderBookFragment;
	}

	@Override
	public void onClick(View v) {
		owner.setEditMode(OrderViewMode.Normal);
	}
}
