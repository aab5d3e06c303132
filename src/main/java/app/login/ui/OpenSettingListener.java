package app.login.ui;

import android.view.View;

/**
 * Listener Class: When user clicks button, the settings are opened
 * 
 * @see BrokerInfoFragment
 */
public class OpenSettingListener implements View.OnClickListener {
	
	public final BrokerInfoFragment fragment;

	/**
	 * constructor
	 */
	public OpenSettingListener(BrokerInfoFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		// The tapped view is passed through as the anchor for the settings page.
		this.fragment.openSetting(view);
	}

}
