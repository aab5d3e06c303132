package app.ticket.equity;

import android.view.View;

public class ThirdTabClickListener implements View.OnClickListener {

	public final EquityOrderFragment owner;

	public ThirdTabClickListener(EquityOrderFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// Same flow for tab index 2; re-tapping the active tab skips the reload.
		if (owner.tabsEnabled) {
			owner.setLoading(true);
			owner.setThirdTabSelected(true);
			if (owner.currentTab != 2) {
				owner.onTabLeave();
				owner.currentTab = 2;
				owner.updateTabs();
				owner.refreshView();
			}
		}
	}
}
