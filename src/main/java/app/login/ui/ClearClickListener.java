package app.login.ui;

import android.view.View;

import app.format.StockHelper;

/**
 * Listener class: When user clicks button, password and ID fields are cleared
 * @see LoginFragment
 */
public class ClearClickListener implements View.OnClickListener {
	
	public final LoginFragment fragment;

	public ClearClickListener(LoginFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// Clearing is posted to the UI thread because it changes EditTexts.
		StockHelper.runOnUiThread(new ClearFieldsTask(fragment), fragment.activity);
	}

}
