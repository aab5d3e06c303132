package app.login.ui;

import android.view.View;

import app.ui.bottombar.ControllerListener;

/**
 * Listener Class: When user clicks button, the controller listener is 
 * told to dismiss the page
 * 
 * @see BrokerInfoFragment
 */
public class CancelListener implements View.OnClickListener {
	
	public final BrokerInfoFragment fragment;

	/**
	 * constructor
	 */
	public CancelListener(BrokerInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		ControllerListener ml = this.fragment.listener;
		// Without a listener the tap does nothing.
		if (ml != null) {
			ml.onDismiss(this.fragment);
		}
	}

}
