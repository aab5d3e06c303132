package app.login.ui;

import android.view.View;

/**
 * Listener Class: When user clicks, the broker is cleared and the broker list is shown
 * 
 * @see BrokerInfoFragment
 */
public class ResetSessionListener implements View.OnClickListener {
	
	public final BrokerInfoFragment fragment;

	public ResetSessionListener(BrokerInfoFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// The broker id is cleared before the list is attached, so the list opens with no broker
		// chosen.
		fragment.appState.setBrokerId(null);
		fragment.attachListFragment();
	}

}
