/*
 * Runnable that writes a given login ID and password into the login fragment's two fields,
 * skipping any field not yet bound.
 */
package app.login.ui;

/**
 * Fills in the login ID and password fields
 * 
 * @see LoginFragment
 */
public class SetFieldTextTask implements Runnable {
	
	public final LoginFragment fragment;
	public final String primaryText;
	public final String secondaryText;
	

	public void run() {
		if (fragment.loginIdEdit != null)
			fragment.loginIdEdit.setText(this.primaryText);
		
		if (fragment.passwordEdit != null)
			fragment.passwordEdit.setText(this.secondaryText);
	}
	
	/**
	 * constructor
	 */
	public SetFieldTextTask(LoginFragment fragment, String currId, String currPassword) {
		this.fragment = fragment;
		// primaryText goes to the login ID field and secondaryText to the password field.
		this.primaryText = currId;
		this.secondaryText = currPassword;
	}

}
