package app.login.ui;

/**
 * Empties the login ID and password fields
 * 
 * @see LoginFragment
 */
public class ClearFieldsTask implements Runnable {

	/**
	 * Fragment whose ID and password fields this task empties.
	 */
	public final LoginFragment fragment;

	public void run() {
		// Each field is cleared only if bound, so this is harmless before the view exists.
		if (fragment.loginIdEdit != null)
            this.fragment.loginIdEdit.setText("");
		if (fragment.passwordEdit != null)
		{
			this.fragment.passwordEdit.setText("");
		}
	}

	/**
	 * constructor
	 */
	public ClearFieldsTask(LoginFragment fragment) {
		this.fragment = fragment;
	}

}
