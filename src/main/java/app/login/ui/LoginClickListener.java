package app.login.ui;

import android.view.View;

/**
 * Listener Class: Button click triggers login action
 * 
 * @see LoginFragment
 */
public class LoginClickListener implements View.OnClickListener {
	
	public final LoginFragment fragment;

	public LoginClickListener(LoginFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// A tap here runs the same submit path as the keyboard action.
		this.fragment.focusNextField(view);
		
	}

}
