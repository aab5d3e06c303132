package app.ticket.equity;

import android.view.View;

public class FourthTabClickListener implements View.OnClickListener {

	public final EquityOrderFragment owner;

	public FourthTabClickListener(EquityOrderFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// This tab is gated by its own fourthTabEnabled flag, not tabsEnabled.
		if (owner.fourthTabEnabled) {
			owner.setLoading(true);
			owner.setFourthTabSelected(true);
			if (owner.currentTab != 3) {
				owner.onTabLeave();
				owner.currentTab = 3;
				owner.updateTabs();
				owner.refreshView();
			}
		}
	}
}
