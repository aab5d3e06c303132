/*
 * Moves the ticket's pager to page 0 and hides the header of positionView, skipping each step
 * whose view is null. ShowSecondPageClickListener does the same for page 1 and ordersView.
 */
package app.ticket.equity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ShowFirstPageClickListener implements View.OnClickListener {

	public final TicketEquityFragment owner;

	public ShowFirstPageClickListener(TicketEquityFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		final ViewPager viewPager = owner.viewHolder.pager;
		if (viewPager != null) viewPager.setCurrentItem(0);
		if (owner.positionView != null) {
			owner.positionView.setHeaderVisible(false);
		}
	}
}
