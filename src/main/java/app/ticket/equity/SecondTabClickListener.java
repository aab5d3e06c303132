package app.ticket.equity;

import android.view.View;

public class SecondTabClickListener implements View.OnClickListener {

	public final EquityOrderFragment owner;

	public SecondTabClickListener(EquityOrderFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// Same flow for tab index 1; the leave hook runs before currentTab changes.
		if (owner.tabsEnabled) {
			owner.setLoading(true);
			owner.setSecondTabSelected(true);
			if (owner.currentTab != 1) {
				owner.onTabLeave();
				owner.currentTab = 1;
				owner.updateTabs();
				owner.refreshView();
			}
		}
	}
}
