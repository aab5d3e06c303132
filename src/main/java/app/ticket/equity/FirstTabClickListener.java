package app.ticket.equity;

import android.view.View;

public class FirstTabClickListener implements View.OnClickListener {

	public final EquityOrderFragment owner;

	public FirstTabClickListener(EquityOrderFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// A tap is ignored while tabs are disabled; reselecting the current tab only re-marks it
		// without leaving or refreshing.
		if (owner.tabsEnabled) {
			owner.setLoading(true);
			owner.setFirstTabSelected(true);
			if (owner.currentTab != 0) {
				owner.onTabLeave();
				owner.currentTab = 0;
				owner.updateTabs();
				owner.refreshView();
			}
		}
	}
}
