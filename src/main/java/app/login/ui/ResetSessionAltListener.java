package app.login.ui;

import android.view.View;

/**
 * Listener Class: clears the broker and shows the broker list
 * 
 * @see BrokerInfoFragment
 */
public class ResetSessionAltListener implements View.OnClickListener {
	
	public final BrokerInfoFragment fragment;

	public ResetSessionAltListener(BrokerInfoFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// Same as ResetSessionListener: the broker is cleared first, then the list is shown.
		fragment.appState.setBrokerId(null);
		fragment.attachListFragment();
	}

}
