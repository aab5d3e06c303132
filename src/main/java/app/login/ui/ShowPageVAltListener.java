package app.login.ui;

import android.view.View;

import app.ui.widget.dialog.Direction;

/** 
 * Listener Class: opens the quote page of the layout scheme in a dialog
 *  
 * @see LoginFragment 
 */
public class ShowPageVAltListener implements View.OnClickListener {
	
	public final LoginFragment fragment;

	public ShowPageVAltListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// Same as ShowPageVListener but for LoginFragment.
		fragment.showDialog(fragment.layoutScheme.cachedQuoteUrl(), view, Direction.Left);
		
	}

}
