/*
 * Moves the ticket's pager to page 1 and hides the header of ordersView, skipping each step whose
 * view is null. ShowFirstPageClickListener does the same for page 0 and positionView.
 */
package app.ticket.equity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ShowSecondPageClickListener implements View.OnClickListener {

	public final TicketEquityFragment owner;

	public ShowSecondPageClickListener(TicketEquityFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		final ViewPager viewPager = owner.viewHolder.pager;
		if (viewPager != null) viewPager.setCurrentItem(1);
		if (owner.ordersView != null) {
			owner.ordersView.setHeaderVisible(false);
		}
	}
}
