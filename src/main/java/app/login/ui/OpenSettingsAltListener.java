package app.login.ui;

import android.view.View;

/**
 * Listener Class: When user clicks button, the settings are opened
 * 
 * @see LoginFragment
 */
public class OpenSettingsAltListener implements View.OnClickListener {
	
	public final LoginFragment fragment;

	public OpenSettingsAltListener(LoginFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// Same as OpenSettingListener but for LoginFragment.
		this.fragment.openSetting(view);
		
	}

}
