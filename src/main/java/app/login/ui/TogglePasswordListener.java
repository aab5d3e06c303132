/*
 * Sets the login fragment's autoLogin flag to the opposite of the switch image's activated state,
 * then passes the new value to updateAutoLoginUi.
 */
package app.login.ui;

import android.view.View;

/**
 * Listener Class: toggles the auto-login switch
 * 
 * @see LoginFragment
 */
public class TogglePasswordListener implements View.OnClickListener {
	
	
	public final LoginFragment fragment;
	
	/**
	 * constructor
	 */
	public TogglePasswordListener(LoginFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onClick(View view) {
		fragment.updateAutoLoginUi(fragment.autoLogin = !fragment.switchImage.isActivated());
	}
	
	

}
